package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * One page of portrait search results: res.vertical, each with its thumbnail and full picture (wp).
 */
public class AndroidSearchSPModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private List<VerticalBean> vertical;

        public List<VerticalBean> getVertical() {
            return vertical;
        }

        public static class VerticalBean {
            private String thumb;
            private String wp;

            public String getThumb() {
                return thumb;
            }

            public String getWp() {
                return wp;
            }
        }
    }
}
