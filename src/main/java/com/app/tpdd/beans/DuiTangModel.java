/*
 * Holds one parsed results page as nested beans, reached by getData, then getObject_list, then
 * each item's getPhoto().getPath(). No code here assigns the fields, so only reflective parsing
 * fills them, and any level left absent in the JSON stays null.
 */
package com.app.tpdd.beans;

import java.util.List;

/**
 * One page of duitang search results: data.object_list holds the blogs, each with its photo path.
 */
public class DuiTangModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ObjectListBean> object_list;

        public List<ObjectListBean> getObject_list() {
            return object_list;
        }

        public static class ObjectListBean {
            private PhotoBean photo;

            public PhotoBean getPhoto() {
                return photo;
            }

            public static class PhotoBean {
                private String path;

                public String getPath() {
                    return path;
                }
            }
        }
    }
}
