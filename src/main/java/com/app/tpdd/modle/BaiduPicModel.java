package com.app.tpdd.modle;

import java.util.List;

/**
 * One page of image.baidu.com resultjson: data holds the pictures (objURL) and their source pages
 * (fromURL); data is missing when the word has no results.
 */
public class BaiduPicModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String objURL;
        private String fromURL;

        public String getObjURL() {
            return objURL;
        }

        public String getFromURL() {
            return fromURL;
        }
    }
}
