package com.app.tpdd.mzmodle;

import java.util.List;

/**
 * One page of an album: res.album (its cover, lcover) and res.wallpaper (thumbnail and full picture, wp).
 */
public class AndroidMNzhuanjiDetailModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private AlbumBean album;
        private List<WallpaperBean> wallpaper;

        public AlbumBean getAlbum() {
            return album;
        }

        public List<WallpaperBean> getWallpaper() {
            return wallpaper;
        }

        public static class AlbumBean {
            private String lcover;

            public String getLcover() {
                return lcover;
            }
        }

        public static class WallpaperBean {
            private String thumb;
            private String wp;

            public String getThumb() {
                return thumb;
            }

            public String getWp() {
                return wp;
            }
        }
    }
}
