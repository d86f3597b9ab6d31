/*
 * Decoded list of categories. The field keeps the JSON key's spelling, categray, so it maps by
 * name. getData returns null when data is missing.
 */
package com.app.tpdd.beans;

import java.util.List;

/**
 * The GIF categories: {"data":[{"categray","cover"}]}.
 */
public class DoutuDtaModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String categray;
        private String cover;

        public String getCategray() {
            return categray;
        }

        public String getCover() {
            return cover;
        }
    }
}
