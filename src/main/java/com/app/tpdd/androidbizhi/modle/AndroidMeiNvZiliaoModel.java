package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * One page of an album's wallpapers: res.wallpaper, each with its thumbnail and full picture.
 */
public class AndroidMeiNvZiliaoModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private List<WallpaperBean> wallpaper;

        public List<WallpaperBean> getWallpaper() {
            return wallpaper;
        }

        public static class WallpaperBean {
            private String thumb;
            private String img;

            public String getThumb() {
                return thumb;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
