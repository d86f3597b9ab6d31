/*
 * Parsed reply for one themed collection, read through getValue into two parts: getDetail for the
 * heading data and getWallpapers for the pictures. The colours arrive as strings in bg_color and
 * text_color, so a caller has to parse them before use. No field is ever assigned here; values
 * come only from reflective JSON parsing and stay null when absent.
 */
package com.app.tpdd.beans;

import java.util.List;

/**
 * One special of the Meizu theme API: value.detail (banner, name, colours) and value.wallpapers.
 */
public class MeiZuZhuanTiDetailModel {

    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {
        private DetailBean detail;
        /**
         * Pictures in the order the reply gives them; null, not empty, when the key is missing.
         */
        private List<WallpapersBean> wallpapers;

        public DetailBean getDetail() {
            return detail;
        }

        public List<WallpapersBean> getWallpapers() {
            return wallpapers;
        }

        public static class DetailBean {
            private String banner;
            private String name;
            private ColorsBean colors;

            public String getBanner() {
                return banner;
            }

            public String getName() {
                return name;
            }

            public ColorsBean getColors() {
                return colors;
            }

            public static class ColorsBean {
                /**
                 * Colour values stay as raw text, in whatever format the server sends.
                 */
                private String bg_color;
                private String text_color;

                public String getBg_color() {
                    return bg_color;
                }

                public String getText_color() {
                    return text_color;
                }
            }
        }

        public static class WallpapersBean {
            private String big_pap_address;
            private String small_pap_address;

            public String getBig_pap_address() {
                return big_pap_address;
            }

            public String getSmall_pap_address() {
                return small_pap_address;
            }
        }
    }
}
