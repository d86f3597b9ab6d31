package com.app.tpdd.modle;

/**
 * The update data kept under "updatajson": the newest version code, what it brings and its APK.
 */
public class upDataModle {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String vo;
        private String feature;
        private String apkfile;

        public String getVo() {
            return vo;
        }

        public String getFeature() {
            return feature;
        }

        public String getApkfile() {
            return apkfile;
        }
    }
}
