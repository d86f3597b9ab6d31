/*
 * Parsed page of posts: getInfo yields the total count as text and the entry list, each entry
 * holding id, title, picture, body text and time as strings. Nothing here assigns the fields, so
 * they stay null unless the JSON supplies them.
 */
package com.app.tpdd.modle;

import java.util.List;

/** A page of the member's posts (GetList classid 3): info.num is the total. */
public class BBModle {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String num;
        private List<ListBean> list;

        public String getNum() {
            return num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String aid;
            private String title;
            private String titlepic;
            /**
             * Body text exactly as the server sends it, unparsed.
             */
            private String newstext;
            private String newstime;

            public String getAid() {
                return aid;
            }

            public String getTitle() {
                return title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getNewstext() {
                return newstext;
            }

            public String getNewstime() {
                return newstime;
            }
        }
    }
}
