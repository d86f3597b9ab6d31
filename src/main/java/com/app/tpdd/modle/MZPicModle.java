package com.app.tpdd.modle;

import java.util.List;

/**
 * A page of wallpapers from the Meizu theme API (search and collection detail): value.data holds
 * the pictures, each with its thumbnail and full-size address.
 */
public class MZPicModle {

    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String big;
            private String small;
            private String big_pap_address;
            private String small_pap_address;

            public String getBig() {
                return big;
            }

            public String getSmall() {
                return small;
            }

            public String getBig_pap_address() {
                return big_pap_address;
            }

            public String getSmall_pap_address() {
                return small_pap_address;
            }
        }
    }
}
