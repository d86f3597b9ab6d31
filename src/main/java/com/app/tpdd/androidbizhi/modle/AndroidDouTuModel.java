package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * One page of the newest shared memes: {"data":[{"id","name","gifPath"}]}.
 */
public class AndroidDouTuModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String gifPath;

        public String getGifPath() {
            return gifPath;
        }
    }
}
