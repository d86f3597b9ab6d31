/*
 * Holds one favourite entry as six strings given in a fixed order to the constructor, plus a
 * selection flag, and is Java Serializable so whole objects can be stored or passed as one unit.
 */
package com.app.tpdd.modle;

import java.io.Serializable;

public class CollectModel implements Serializable {
    String aid, favaid, title, newstext, classid, favatime;

    /**
     * A fixed serialVersionUID keeps objects serialized earlier readable after fields change, as
     * long as this value stays the same.
     */
    private static final long serialVersionUID = -9170076849605121159L;


    /**
     * Not set by the constructor, so it starts false; it is not transient, so it is serialized
     * with the strings.
     */
    boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * All six parameters are Strings, so passing them in the wrong order still compiles and
     * quietly fills the wrong fields.
     */
    public CollectModel(String aid, String favaid, String title, String newstext, String classid, String favatime) {
        this.aid = aid;
        this.favaid = favaid;
        this.title = title;
        this.newstext = newstext;
        this.classid = classid;
        this.favatime = favatime;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setFavaid(String favaid) {
        this.favaid = favaid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNewstext(String newstext) {
        this.newstext = newstext;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setFavatime(String favatime) {
        this.favatime = favatime;
    }


    public String getAid() {
        return aid;
    }

    public String getFavaid() {
        return favaid;
    }

    public String getTitle() {
        return title;
    }

    public String getNewstext() {
        return newstext;
    }

    public String getClassid() {
        return classid;
    }

    public String getFavatime() {
        return favatime;
    }
}
