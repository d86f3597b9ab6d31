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
            private int id;
            private String icon;
            private String name;

            public int getId() {
                return id;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }
        }
    }
}
