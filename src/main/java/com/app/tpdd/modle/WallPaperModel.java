package com.app.tpdd.modle;

import java.util.List;

/**
 * One page of a wallpaper category: {"WallpaperListInfo":[{"WallPaperMiddle","WallPaperBig"}]}.
 */
public class WallPaperModel {
    private List<WallpaperListInfoBean> WallpaperListInfo;

    public List<WallpaperListInfoBean> getWallpaperListInfo() {
        return WallpaperListInfo;
    }

    public static class WallpaperListInfoBean {
        private String WallPaperMiddle;
        private String WallPaperBig;

        public String getWallPaperMiddle() {
            return WallPaperMiddle;
        }

        public String getWallPaperBig() {
            return WallPaperBig;
        }
    }
}
