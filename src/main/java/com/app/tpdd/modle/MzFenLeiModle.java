package com.app.tpdd.modle;

import java.util.List;

/**
 * Category list of the Meizu theme API: result.aa holds one entry per category tile.
 */
public class MzFenLeiModle {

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
            private String icon;
            private String name;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }
        }
    }
}
