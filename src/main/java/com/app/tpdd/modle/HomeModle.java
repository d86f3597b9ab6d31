package com.app.tpdd.modle;

import java.util.List;

/** The picture library's classes (GetClassList). */
public class HomeModle {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String classid;
            private String classname;

            public String getClassid() {
                return classid;
            }

            public String getClassname() {
                return classname;
            }
        }
    }
}
