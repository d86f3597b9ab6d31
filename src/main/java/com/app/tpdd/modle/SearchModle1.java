package com.app.tpdd.modle;

import java.util.List;

/**
 * One page of image.so.com/j results: list holds the pictures (img) and their source pages (link).
 */
public class SearchModle1 {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String img;
        private String link;

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }
}
