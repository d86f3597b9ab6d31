/*
 * The class has only getters, so a reflective JSON parser sets its fields by matching field names.
 * getBody returns null when the response has no "body".
 */
package com.app.tpdd.Bizhi51.model;

import java.util.List;

/**
 * The wallpaper categories: {"body":[{"id","name","cover"}]}.
 */
public class Bizhi51FenleiModel {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String id;
        private String name;
        private String cover;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }
}
