/*
 * Gson target for live-photo search results, data.list. Each item carries a picture, a video URL
 * and a remark, with no tags or author fields, unlike the tag and category models.
 */
package com.app.tpdd.videowallper.model;

import java.util.List;

/**
 * One page of live-photo search results (search/searchLivePhoto.do, or a bundled asset).
 */
public class VideoSearchModel1 {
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
            /**
             * Null when the reply has no remark key.
             */
            private String remark;

            public String getImage() {
                return image;
            }

            public String getMovUrl() {
                return movUrl;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
