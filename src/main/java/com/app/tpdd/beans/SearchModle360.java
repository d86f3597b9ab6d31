package com.app.tpdd.beans;

import java.util.List;

/**
 * One page of 360 image search results: {"list":[{"_thumb","thumb","img","title"}]}; _thumb is the
 * picture itself (a GIF for GIF searches), thumb its preview.
 */
public class SearchModle360 {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String _thumb;
        private String thumb;

        public String get_thumb() {
            return _thumb;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
