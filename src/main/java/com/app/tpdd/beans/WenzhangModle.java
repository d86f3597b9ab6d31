/*
 * Parsed reply for the newest articles: getSuccess reports the server's flag and getData the
 * entries, each with author nickname, avatar, text, picture and creation time as strings.
 */
package com.app.tpdd.beans;

import java.util.List;

/**
 * The newest articles: {"success":true,"data":[{"nickname","headImg","content","picSrc","createTime"}]}.
 */
public class WenzhangModle {
    /**
     * Primitive boolean, so a reply without the key reads as false rather than null.
     */
    private boolean success;
    private List<DataBean> data;

    public boolean getSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String headImg;
        private String content;
        private String picSrc;
        private String createTime;

        public String getNickname() {
            return nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getContent() {
            return content;
        }

        public String getPicSrc() {
            return picSrc;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
