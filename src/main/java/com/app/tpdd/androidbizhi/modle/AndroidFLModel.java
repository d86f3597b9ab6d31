package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * The adesk wallpaper categories ("res" / "category"), from the network or Constants.androidbzfl.
 */
public class AndroidFLModel {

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
            /** Category id, the path part of /v1/vertical/category/{id}/vertical. */
            private String id;
            private String name;
            private String cover;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
