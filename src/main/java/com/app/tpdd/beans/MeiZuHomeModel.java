/*
 * Parsed index response, walked as getValue, then getBlocks, then each block's name, url and
 * picture list. Each picture carries two address strings, a small one and a big one. All fields
 * start null and are set only by reflective parsing, so an absent key leaves null at that level.
 */
package com.app.tpdd.beans;

import java.util.List;

/**
 * The Meizu wallpaper index (v5/v7 "index"): "value" / "blocks", each block a titled list of
 * pictures with the address of its "more" page.
 */
public class MeiZuHomeModel {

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
            private String name;
            /**
             * Address of the block's further listing, kept as a raw string.
             */
            private String url;
            private List<DataBean> data;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private String small_pap_address;
                private String big_pap_address;

                public String getSmall_pap_address() {
                    return small_pap_address;
                }

                public String getBig_pap_address() {
                    return big_pap_address;
                }
            }
        }
    }
}
