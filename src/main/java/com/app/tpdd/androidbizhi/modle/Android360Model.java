package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * One page of a 360 wallpaper category (getAppsByCategory): "data" holds the pictures.
 */
public class Android360Model {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
