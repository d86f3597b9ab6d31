/*
 * The words sit two levels deep: getRes().getKeyword() gives the groups and each group's
 * getItems() gives its words, so a flat word list needs both loops. Any level may be null when its
 * key was absent.
 */
package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * One batch of hot search words: res.keyword, groups of words (items).
 */
public class AndroidSearchkeyModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private List<KeywordBean> keyword;

        public List<KeywordBean> getKeyword() {
            return keyword;
        }

        public static class KeywordBean {
            private List<String> items;

            public List<String> getItems() {
                return items;
            }
        }
    }
}
