package com.app.tpdd.modle;

import java.util.List;

/**
 * The pictures behind a block's "more" link of the Meizu index: value.data.
 */
public class MeizuMoreModel {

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
            private String big_pap_address;
            private String small_pap_address;

            public String getBig_pap_address() {
                return big_pap_address;
            }

            public String getSmall_pap_address() {
                return small_pap_address;
            }
        }
    }
}
