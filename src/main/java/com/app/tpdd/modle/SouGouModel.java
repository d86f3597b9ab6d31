package com.app.tpdd.modle;

import java.util.List;

/**
 * One page of pic.sogou.com/pics results: items holds the pictures (pic_url) and their source
 * pages (page_url).
 */
public class SouGouModel {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String pic_url;
        private String page_url;

        public String getPic_url() {
            return pic_url;
        }

        public String getPage_url() {
            return page_url;
        }
    }
}
