package com.app.tpdd.modle;

import java.util.List;

/**
 * The specials layout of the Meizu theme API: value.blocks, each block's data[0] being the special
 * (its id opens the detail, its logo is the row picture).
 */
public class MeizuZhuanTiModle {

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
                private int id;
                private String logo;

                public int getId() {
                    return id;
                }

                public String getLogo() {
                    return logo;
                }
            }
        }
    }
}
