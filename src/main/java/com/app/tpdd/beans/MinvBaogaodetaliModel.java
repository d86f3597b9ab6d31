/*
 * Parsed picture list of one album; each PicTotalBean pairs a name with an image URL, and
 * pic_total stays null when the reply lacks it, since nothing here assigns it.
 */
package com.app.tpdd.beans;

import java.util.List;

/**
 * One album's pictures: {"pic_total":[{"pic_name","pic_url"}]}.
 */
public class MinvBaogaodetaliModel {
    private List<PicTotalBean> pic_total;

    public List<PicTotalBean> getPic_total() {
        return pic_total;
    }

    public static class PicTotalBean {
        private String pic_name;
        private String pic_url;

        public String getPic_name() {
            return pic_name;
        }

        public String getPic_url() {
            return pic_url;
        }
    }
}
