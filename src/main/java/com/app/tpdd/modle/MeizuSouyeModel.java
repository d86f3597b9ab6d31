package com.app.tpdd.modle;

import java.util.List;

/**
 * The Meizu wallpaper front page: value.blocks, each with its entries (picture and name).
 */
public class MeizuSouyeModel {

    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {
        private List<BlocksBean> blocks;

        public List<BlocksBean> getBlocks() {
            return blocks;
        }

        public static class BlocksBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private String img_url;
                private String name;

                public String getImg_url() {
                    return img_url;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
