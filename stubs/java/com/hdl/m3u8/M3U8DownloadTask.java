// Stand-in for hdl's M3U8 download library (JitPack only): saves a video URL to a file (a playlist's segments joined, any other URL copied whole).
package com.hdl.m3u8;

import android.os.Handler;
import android.os.Looper;

import com.hdl.m3u8.bean.OnDownloadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class M3U8DownloadTask {
    private final String taskId;
    private String saveFilePath;

    public M3U8DownloadTask(String taskId) {
        this.taskId = taskId;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void download(final String url, final OnDownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final File out = new File(saveFilePath);
        main.post(listener::onStart);
        Thread t = new Thread(() -> {
            try {
                List<URL> parts = url.toLowerCase().contains(".m3u8") ? segments(new URL(url)) : Collections.singletonList(new URL(url));
                out.getParentFile().mkdirs();
                long count = 0;
                try (OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int i = 0; i < parts.size(); i++) {
                        try (InputStream in = parts.get(i).openStream()) {
                            for (int n; (n = in.read(buf)) != -1; ) {
                                os.write(buf, 0, n);
                                count += n;
                                listener.onProgress(count);
                            }
                        }
                        final long size = count;
                        final int cur = i + 1;
                        main.post(() -> listener.onDownloading(size, parts.size(), cur));
                    }
                }
                main.post(listener::onSuccess);
            } catch (Exception e) {
                out.delete();
                main.post(() -> listener.onError(e));
            }
        }, "m3u8-" + taskId);
        t.start();
    }

    /** The segment URLs of a playlist, nested playlists followed. */
    private static List<URL> segments(URL playlist) throws Exception {
        List<URL> out = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(playlist.openStream(), "UTF-8"))) {
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                URL u = new URL(playlist, line);
                if (u.getPath().toLowerCase().endsWith(".m3u8")) {
                    out.addAll(segments(u));
                } else {
                    out.add(u);
                }
            }
        }
        return out;
    }
}
