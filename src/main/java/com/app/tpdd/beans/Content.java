/*
 * Holds one decoded GetInfo answer under info; every field is read through getters and is null
 * when its key was absent.
 */
package com.app.tpdd.beans;

import java.util.List;

/** One picture set from ecms.php?enews=GetInfo. */
public class Content {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String aid;
        private String title;
        private String picsay;
        private String picnum;
        /**
         * Picture URLs as a list of strings; nothing here ties its length to picnum, which is kept
         * as text.
         */
        private List<String> morepic;

        public String getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getPicsay() {
            return picsay;
        }

        public String getPicnum() {
            return picnum;
        }

        public List<String> getMorepic() {
            return morepic;
        }
    }
}
