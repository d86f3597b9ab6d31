package com.app.tpdd.beans;

import java.util.List;

/**
 * A remote list: {"result":{"aa":[{"title","videoUrl","pictureUrl","description"}]}}. Tab lists
 * use title and videoUrl; the update entry uses description, videoUrl and pictureUrl (a version code).
 */
public class ModleJordan {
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
            private String videoUrl;
            private String pictureUrl;
            private String description;

            public String getTitle() {
                return title;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
