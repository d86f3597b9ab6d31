/*
 * Decoded favourites page: info wraps the count and this page's entries, and each entry names its
 * favourite record, the article and its class, along with a title, picture and time.
 */
package com.app.tpdd.beans;

import java.util.List;

/** A page of the member's favourites (GetFavaList): info.num is the total. */
public class ColletBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Stored as a String, so callers parse it before comparing it with the size of list.
         */
        private String num;
        private List<ListBean> list;

        public String getNum() {
            return num;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Every field here is a string, ids included, so ids are compared as text.
         */
        public static class ListBean {
            private String favaid;
            private String aid;
            private String classid;
            private String title;
            private String titlepic;
            private String favatime;

            public String getFavaid() {
                return favaid;
            }

            public String getAid() {
                return aid;
            }

            public String getClassid() {
                return classid;
            }

            public String getTitle() {
                return title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getFavatime() {
                return favatime;
            }
        }
    }
}
