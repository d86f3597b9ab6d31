/*
 * Gson target for the category list, data.list, with each entry's id, name and cover image.
 * Missing keys leave the nested objects null.
 */
package com.app.tpdd.videowallper.model;

import java.util.List;

/**
 * Live-wallpaper categories (liveWallpaper/type.do): id, name and cover image of each.
 */
public class VideoWpMode {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Primitive, so an entry without an id parses with id 0.
             */
            private int id;
            private String name;
            private String image;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
