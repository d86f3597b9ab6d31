// Stand-in for dingmouren's videowallpaper library (JitPack only): the live wallpaper that loops the saved video.
package com.dingmouren.videowallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class VideoLiveWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer mPlayer;
        private final BroadcastReceiver mVoice = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                applyVoice();
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            registerReceiver(mVoice, new IntentFilter(VideoWallpaper.ACTION_VOICE));
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            String path = prefs().getString(VideoWallpaper.KEY_PATH, null);
            if (path == null) return;
            try {
                mPlayer = new MediaPlayer();
                mPlayer.setSurface(holder.getSurface());
                mPlayer.setDataSource(path);
                mPlayer.setLooping(true);
                applyVoice();
                mPlayer.prepare();
                mPlayer.start();
            } catch (Exception e) {
                release();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mPlayer == null) return;
            if (visible) {
                mPlayer.start();
            } else {
                mPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            release();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            unregisterReceiver(mVoice);
            release();
            super.onDestroy();
        }

        private void applyVoice() {
            float v = prefs().getBoolean(VideoWallpaper.KEY_SILENCE, false) ? 0f : 1f;
            if (mPlayer != null) mPlayer.setVolume(v, v);
        }

        private SharedPreferences prefs() {
            return getSharedPreferences(VideoWallpaper.PREFS, MODE_PRIVATE);
        }

        private void release() {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }
}
