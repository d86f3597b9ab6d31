/*
 * Gson target for one page of wallpapers under a tag, read as data.list, whether from the network
 * or a bundled asset. data or list is null when its key is missing, so readers check both before
 * use.
 */
package com.app.tpdd.videowallper.model;

import java.util.List;

/**
 * One page of the live wallpapers under a tag (liveWallpaper/tagList.do, or a bundled asset).
 */
public class VideoSearchModel {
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
            private String image;
            private String movUrl;
            private List<String> tags;
            /**
             * A missing authorId key leaves 0, since the field is a primitive.
             */
            private int authorId;
            private String authorAvatar;

            public String getImage() {
                return image;
            }

            public String getMovUrl() {
                return movUrl;
            }

            public List<String> getTags() {
                return tags;
            }

            public int getAuthorId() {
                return authorId;
            }

            public String getAuthorAvatar() {
                return authorAvatar;
            }
        }
    }
}
