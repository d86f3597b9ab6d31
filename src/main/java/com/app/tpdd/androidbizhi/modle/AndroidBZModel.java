/*
 * Holds one decoded page: res wraps the vertical list, and each entry gives three URLs of one
 * wallpaper. AndroidPicNative shows the thumb of each entry. Any getter returns null when its key
 * was missing from the input.
 */
package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * One page of portrait wallpapers from service.picasso.adesk.com ("res" / "vertical").
 */
public class AndroidBZModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    /**
     * Nested classes are static so a parser can create them without an outer instance.
     */
    public static class ResBean {
        private List<VerticalBean> vertical;

        public List<VerticalBean> getVertical() {
            return vertical;
        }

        public static class VerticalBean {
            /** Full wallpaper. */
            private String wp;
            /** Small preview. */
            private String thumb;
            /** Medium picture. */
            private String img;

            public String getWp() {
                return wp;
            }

            public String getThumb() {
                return thumb;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
