/*
 * Nested read-only beans for a page of article entries: getInfo gives the count and the list, and
 * each entry carries its id, class id, title, picture and time as strings. The fields have no
 * setters and no initial values, so they hold only what the parser wrote, and missing keys read as
 * null.
 */
package com.app.tpdd.beans;

import java.util.List;

/**
 * One page of a class's articles from ecms.php?enews=GetList: info.num is the total count,
 * info.list the page.
 */
public class HomeListModle {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * The count arrives as a string, so any numeric use, such as comparing it with the list
         * size, needs parsing first.
         */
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
            private String classid;
            private String title;
            private String titlepic;
            private String newstime;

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

            public String getNewstime() {
                return newstime;
            }
        }
    }
}
