package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * One page of a 360 wallpaper keyword search: "data" holds the pictures.
 */
public class Android360SearchModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** Full picture. */
        private String url;
        /** The 1024x768 size, shown in the grid. */
        private String img_1024_768;

        public String getUrl() {
            return url;
        }

        public String getImg_1024_768() {
            return img_1024_768;
        }
    }
}
