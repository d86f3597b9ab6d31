/*
 * Gson target for the newest wallpapers, data.list, read by VideoWallPerFragment's iniData. That
 * method drops the reply when data or list is null, which Gson leaves when the key is missing.
 */
package com.app.tpdd.videowallper.model;

import java.util.List;

/**
 * One page of the newest live wallpapers (liveWallpaper/list.do over all categories).
 */
public class VideoZuiXinModel {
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
             * 0 rather than null when the reply has no authorId.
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
