/*
 * Gson target for one page of an author's works, nested as data.images.list. Any level is null
 * when its key is missing from the reply, so callers check each getter in turn before reading the
 * list.
 */
package com.app.tpdd.videowallper.model;

import java.util.List;

/**
 * One page of an author's works (liveWallpaper/userList.do): data.images.list.
 */
public class AuthorModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ImagesBean images;

        public ImagesBean getImages() {
            return images;
        }

        public static class ImagesBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String image;
                private String movUrl;
                private List<String> tags;
                /**
                 * A primitive int, so a missing key reads as 0 rather than null.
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
}
