// Stand-in for hdl's M3U8 download library (JitPack only): byte counts as text.
package com.hdl.m3u8.utils;

import java.util.Locale;

public class NetSpeedUtils {
    private static final NetSpeedUtils INSTANCE = new NetSpeedUtils();

    public static NetSpeedUtils getInstance() {
        return INSTANCE;
    }

    /** 512 gives "512 B", 1536 gives "1.5 KB", 3145728 gives "3.0 MB". */
    public String displayFileSize(long size) {
        if (size < 1024) return size + " B";
        if (size < 1024 * 1024) return String.format(Locale.ROOT, "%.1f KB", size / 1024.0);
        return String.format(Locale.ROOT, "%.1f MB", size / (1024.0 * 1024));
    }
}
