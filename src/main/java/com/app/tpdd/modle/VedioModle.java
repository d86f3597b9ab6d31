package com.app.tpdd.modle;

/** One video article (GetInfo): newstext is the page to play. */
public class VedioModle {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String newstext;

        public String getNewstext() {
            return newstext;
        }
    }
}
