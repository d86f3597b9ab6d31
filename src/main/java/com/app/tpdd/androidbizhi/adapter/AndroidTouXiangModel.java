/*
 * No setters exist, so these fields are only set by reflection, as a JSON parser does; each getter
 * returns null when its key was missing from the input.
 */
package com.app.tpdd.androidbizhi.adapter;

import java.util.List;

/**
 * The avatar categories of /v1/avatar/recommend: res.category, each with its name.
 */
public class AndroidTouXiangModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private List<CategoryBean> category;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public static class CategoryBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
