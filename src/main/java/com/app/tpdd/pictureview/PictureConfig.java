package com.app.tpdd.pictureview;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the picture pager shows: the pictures, where it starts, the download folder name, whether
 * it shows "n/total" and a download button, and the placeholder. The pager 1 also takes the source
 * links of the pictures.
 */
public class PictureConfig implements Serializable {

    public ArrayList<String> list;
    public ArrayList<String> links;
    public int position;
    public String downloadPath;
    public boolean isShowNumber;
    public boolean needDownload;
    public int placeHolder;

    public static class Builder {
        private PictureConfig config = new PictureConfig();

        public Builder setListData(ArrayList<String> list) {
            config.list = list;
            return this;
        }

        public Builder setListData(ArrayList<String> list, ArrayList<String> links) {
            config.list = list;
            config.links = links;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            config.downloadPath = downloadPath;
            return this;
        }

        public Builder setIsShowNumber(boolean isShowNumber) {
            config.isShowNumber = isShowNumber;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            config.needDownload = needDownload;
            return this;
        }

        public Builder setPlacrHolder(int placeHolder) {
            config.placeHolder = placeHolder;
            return this;
        }

        public PictureConfig build() {
            return config;
        }
    }
}
