package com.app.tpdd.mzmodle;

import java.util.List;

/**
 * The album list: result.aa, each with title, description, cover (pictureUrl) and album id (videoUrl).
 */
public class MyMNZhuantiModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<AaBean> aa;

        public List<AaBean> getAa() {
            return aa;
        }

        public static class AaBean {
            private String title;
            private String description;
            private String pictureUrl;
            private String videoUrl;

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }
        }
    }
}
