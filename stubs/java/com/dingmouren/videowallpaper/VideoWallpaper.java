// Stand-in for dingmouren's videowallpaper library (JitPack only): sets a saved video file as the live wallpaper.
package com.dingmouren.videowallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Remembers the video to play and opens the system chooser at {@link VideoLiveWallpaper}; the
 * voice switches are kept in the same preferences and sent to a running wallpaper.
 */
public class VideoWallpaper {
    static final String PREFS = "videowallpaper";
    static final String KEY_PATH = "path";
    static final String KEY_SILENCE = "silence";
    static final String ACTION_VOICE = "com.dingmouren.videowallpaper.VOICE";

    public void setToWallPaper(Context context, String path) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PATH, path).apply();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoLiveWallpaper.class));
        context.startActivity(intent);
    }

    public static void setVoiceSilence(Context context) {
        setVoice(context, true);
    }

    public static void setVoiceNormal(Context context) {
        setVoice(context, false);
    }

    private static void setVoice(Context context, boolean silence) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SILENCE, silence).apply();
        context.sendBroadcast(new Intent(ACTION_VOICE).setPackage(context.getPackageName()));
    }
}
