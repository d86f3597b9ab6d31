package com.app.tpdd.beans;

import java.util.List;

/**
 * One page of avatars (category pages and avatar search): res.avatar, each with its picture.
 */
public class AndroidTouxiangModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private List<AvatarBean> avatar;

        public List<AvatarBean> getAvatar() {
            return avatar;
        }

        public static class AvatarBean {
            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }
    }
}
