package com.app.tpdd.modle;

import java.util.List;

/** One sports meetup (GetInfo classid 6) with its sign-ups; a sign-up's aid is its own id. */
public class HomeListDetailModle0 {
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
        private String title;
        private String stime;
        private String newstime;
        private String place;
        private String truename;
        private String number;
        private String truenumber;
        private String phone;
        private String smalltext;
        private String pname;
        private String cname;
        private String status;
        private List<EnterlistBean> enterlist;

        public String getTitle() {
            return title;
        }

        public String getStime() {
            return stime;
        }

        public String getNewstime() {
            return newstime;
        }

        public String getPlace() {
            return place;
        }

        public String getTruename() {
            return truename;
        }

        public String getNumber() {
            return number;
        }

        public String getTruenumber() {
            return truenumber;
        }

        public String getPhone() {
            return phone;
        }

        public String getSmalltext() {
            return smalltext;
        }

        public String getPname() {
            return pname;
        }

        public String getCname() {
            return cname;
        }

        public String getStatus() {
            return status;
        }

        public List<EnterlistBean> getEnterlist() {
            return enterlist;
        }

        public static class EnterlistBean {
            private String aid;
            private String truename;
            private String phone;
            private String username;
            private String integral;
            private String time;

            public String getAid() {
                return aid;
            }

            public String getTruename() {
                return truename;
            }

            public String getPhone() {
                return phone;
            }

            public String getUsername() {
                return username;
            }

            public String getIntegral() {
                return integral;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
