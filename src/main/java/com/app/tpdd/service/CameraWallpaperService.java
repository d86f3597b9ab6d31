package com.app.tpdd.service;

import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * 相机壁纸: a live wallpaper that shows the back camera's preview while the home screen is
 * visible, and lets the camera go while it is hidden.
 */
public class CameraWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CameraEngine();
    }

    class CameraEngine extends Engine {
        private Camera mCamera;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                startPreview();
            } else {
                stopPreview();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            stopPreview();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            stopPreview();
            super.onDestroy();
        }

        private void startPreview() {
            if (mCamera != null) {
                return;
            }
            try {
                // Without the camera permission, or with the camera busy, open throws and the
                // wallpaper stays blank.
                mCamera = Camera.open();
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(getSurfaceHolder());
                mCamera.startPreview();
            } catch (Exception e) {
                stopPreview();
            }
        }

        private void stopPreview() {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
    }
}
