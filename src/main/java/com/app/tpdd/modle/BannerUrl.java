/*
 * Carries a banner's picture address and title, and can be packed into an Android Parcel and
 * rebuilt from one, so it can be passed in an Intent or Bundle.
 */
package com.app.tpdd.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerUrl implements Parcelable {

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BannerUrl() {

    }

    String titlepic;
    String title;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The private Parcel constructor reads back in this same order, titlepic then title;
        // swapping either side puts each value into the other field.
        dest.writeString(titlepic);
        dest.writeString(title);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild objects; newArray returns an
     * array whose slots are all null.
     */
    public static final Parcelable.Creator<BannerUrl> CREATOR = new Parcelable.Creator<BannerUrl>() {
        @Override
        public BannerUrl createFromParcel(Parcel in) {
            return new BannerUrl(in);
        }

        @Override
        public BannerUrl[] newArray(int size) {
            return new BannerUrl[size];
        }
    };

    private BannerUrl(Parcel in) {
        titlepic=in.readString();
        title=in.readString();
    }
}
