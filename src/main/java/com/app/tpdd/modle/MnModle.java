package com.app.tpdd.modle;

import java.util.List;

/**
 * Title/picture/link list in the {"status","msg","result":{"aa":[...]}} envelope: the search
 * categories (Constant.tupianfl) and the bundled video and article lists.
 */
public class MnModle {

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
