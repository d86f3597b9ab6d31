package com.app.tpdd.modle;

import java.util.List;

/** A page of the meetups the member joined (GetEnterList); reid is the sign-up's id. */
public class SportModle {
    private int zt;
    private String text;
    private InfoBean info;

    public int getZt() {
        return zt;
    }

    public String getText() {
        return text;
    }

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
            private String classid;
            private String reid;
            private String title;
            private String stime;
            private String place;
            private String truenumber;

            public String getAid() {
                return aid;
            }

            public String getClassid() {
                return classid;
            }

            public String getReid() {
                return reid;
            }

            public String getTitle() {
                return title;
            }

            public String getStime() {
                return stime;
            }

            public String getPlace() {
                return place;
            }

            public String getTruenumber() {
                return truenumber;
            }
        }
    }
}
