/*
 * Holds one anime page split into two lists: cats feeds DongmanFenleiAdapter and list feeds
 * DongmanBizhiZuixinAdapter. There are no setters, so a reflective parser fills the fields by
 * name.
 */
package com.app.tpdd.Bizhi51.model;

import java.util.List;

/**
 * One page of the anime section: {"body":{"cats":[{"id","name","cover"}],"list":[{"id","name","img"}]}}.
 */
public class DongMZX51Modle {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    /**
     * Each list is read on its own, so a missing "cats" or "list" key leaves only that getter
     * returning null.
     */
    public static class BodyBean {
        private List<CatsBean> cats;
        private List<ListBean> list;

        public List<CatsBean> getCats() {
            return cats;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class CatsBean {
            private String id;
            private String name;
            private String cover;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }

        public static class ListBean {
            private String id;
            private String name;
            private String img;

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
