/*
 * Keeps one shared set of advertising settings as strings: on/off switches, two families of ad ids
 * (a csj-prefixed one and an unprefixed one with a Q-suffixed twin), fallback web addresses,
 * counts and comma-separated lists of device names. getSplashModle builds the object on its first
 * call and returns the same one afterwards, so values stored through setters are what every later
 * caller reads. Until a setter runs each field holds the default written here, except arr, which
 * starts as null.
 */
package com.app.tpdd.modle;

import java.util.List;

/**
 * Only the implicit public constructor exists, so new SplashModle() makes a separate object with
 * fresh defaults that getSplashModle never returns.
 */
public class SplashModle {

    private static SplashModle user;

    /**
     * Builds the object on the first call only; later calls return the stored reference.
     */
    public static SplashModle getSplashModle() {
        if (user == null) {
            user = new SplashModle();
        }
        return user;
    }

    /**
     * Has no default, so getArr returns null until setArr is called; getArr hands out this same
     * list, so changes made through it change the shared object.
     */
    private List<Integer> arr;

    /**
     * Switches here start at "0"; downad and marketgood start at "close" instead, so each check
     * must use the words of its own field.
     */
    private String openall = "0";//广告开关,

    private String openaddm = "0";//自定义广告,0时关闭广告

    private String openadbb = "0";//版本控制广告,0时关闭广告

    private String openadurl = "0";//网页广告,0时关闭广告

    /**
     * The csj-prefixed ids have their setters and getters grouped at the end of the class, apart
     * from the other accessors.
     */
    private String csjappid = "YOUR_CSJ_APP_ID";

    private String csjbannerid = "YOUR_CSJ_BANNER_ID";

    private String csjbanneridp = "YOUR_CSJ_BANNER_ID_P";

    private String csjinterid = "YOUR_CSJ_INTERSTITIAL_ID";

    private String csjinteridkp = "YOUR_CSJ_INTERSTITIAL_ID_KP";

    private String appid = "YOUR_GDT_APP_ID";

    private String bannerid = "YOUR_GDT_BANNER_ID";

    private String splashid = "YOUR_GDT_SPLASH_ID";

    private String interid = "YOUR_GDT_INTERSTITIAL_ID";

    /**
     * nativedtkp and nativedtnr start with the same default, as do nativedtkpQ and nativedtnrQ;
     * they only differ once a setter changes one of them.
     */
    private String nativedtkp = "YOUR_GDT_NATIVE_ID";

    private String nativedtnr = "YOUR_GDT_NATIVE_ID";

    private String nativestxw = "YOUR_GDT_NATIVE_NEWS_ID";

    /**
     * Each Q-suffixed id starts with the same default as its unsuffixed twin, so the two differ
     * only after one of their setters is called.
     */
    private String appidQ = "YOUR_GDT_APP_ID";

    private String banneridQ = "YOUR_GDT_BANNER_ID";

    private String splashidQ = "YOUR_GDT_SPLASH_ID";

    private String interidQ = "YOUR_GDT_INTERSTITIAL_ID";

    private String nativedtkpQ = "YOUR_GDT_NATIVE_ID";

    private String nativedtnrQ = "YOUR_GDT_NATIVE_ID";

    private String nativestxwQ = "YOUR_GDT_NATIVE_NEWS_ID";

    /**
     * A comma-separated list mixing a number and words; matching one entry needs a split on
     * commas, since a contains test on the whole string would also hit part of a longer entry.
     */
    private String version = "134,huawei,all,honor";//免费浏览版本

    /**
     * Spelled geTtimectl as it stands and placed above the field it returns; Java lets a method
     * use a field declared later.
     */
    public String geTtimectl() {
        return timectl;
    }

    /**
     * A number held as text: Integer.parseInt gives 60 for "60" but throws NumberFormatException
     * if a setter stores something non-numeric.
     */
    private String timectl = "60";

    public void setTimectl(String timectl) {
        this.timectl = timectl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * These openX switches share names with those in OpenModle1 but are separate fields on a
     * separate object, all with "0" defaults here.
     */
    private String opena = "0";//在资源的app封面点击默认

    private String openb = "0";//控制自定义banner;0时关闭banner广告,

    private String openc = "0";//控制网页广告和插入广告

    private String opend = "0";//控制按钮样式版本

    private String opene = "0";//控制banner广告

    private String openf = "0";//控制优化

    private String openi = "0";//控制优化

    /**
     * adurldm, adurlbb and adurl start with the same address, yet each is read and set on its own.
     */
    private String adurldm = "http://app.dict.baidu.com/dictapp/game/game5";

    private String adurlbb = "http://app.dict.baidu.com/dictapp/game/game5";

    private String adurl = "http://app.dict.baidu.com/dictapp/game/game5";

    /**
     * gzhurl and searchflurl point at text files rather than pages, going by their .TXT and .txt
     * endings.
     */
    private String gzhurl = "https://market-bucket.example/webtab/tpdqtabweb.TXT";

    /**
     * Reached through getOpenDownad and setOpenDownad, whose names differ from the field's.
     */
    private String downad = "close";

    /**
     * interidnum and nativeadnum are counts held as text, so they need parsing before use as
     * numbers, with the same NumberFormatException risk as timectl.
     */
    private String interidnum = "10";

    private String nativeadnum = "2";

    private String marketgood = "close";

    /**
     * closenativead, closebannerad and splautorun hold the same 19 lowercase, comma-separated
     * names with no spaces, so a split on commas gives exact entries.
     */
    private String closenativead="xiaomi,redmi,vivo,oppo,realme,oneplus,huawei,honor,meizu,samsung,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";

    private String closebannerad="xiaomi,redmi,vivo,oppo,realme,oneplus,huawei,honor,meizu,samsung,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";

    private String splautorun="xiaomi,redmi,vivo,oppo,realme,oneplus,huawei,honor,meizu,samsung,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";

    /**
     * closespashad and closespashnativead hold the last nine names of the 19-entry lists above.
     */
    private String closespashad="google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";

    private String closespashnativead="google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";

    private String closes51bizhi="close ";

    private String searchindex="huaban";

    private String searchflurl="http://search-config.example/tpdq_searchfenleijson.txt";

    public String getCloses51bizhi() {
        return closes51bizhi;
    }

    public void setCloses51bizhi(String closes51bizhi) {
        this.closes51bizhi = closes51bizhi;
    }

    public String getSearchindex() {
        return searchindex;
    }

    public void setSearchindex(String searchindex) {
        this.searchindex = searchindex;
    }

    public String getSearchflurl() {
        return searchflurl;
    }

    public void setSearchflurl(String searchflurl) {
        this.searchflurl = searchflurl;
    }

    public String getClosespashad() {
        return closespashad;
    }

    public void setClosespashad(String closespashad) {
        this.closespashad = closespashad;
    }

    public String getClosespashnativead() {
        return closespashnativead;
    }

    public void setClosespashnativead(String closespashnativead) {
        this.closespashnativead = closespashnativead;
    }

    public String getSplautorun() {
        return splautorun;
    }

    public void setSplautorun(String splautorun) {
        this.splautorun = splautorun;
    }

    public String getClosenativead() {
        return closenativead;
    }

    public void setClosenativead(String closenativead) {
        this.closenativead = closenativead;
    }

    public String getClosebannerad() {
        return closebannerad;
    }

    public void setClosebannerad(String closebannerad) {
        this.closebannerad = closebannerad;
    }

    public String getInteridnum() {
        return interidnum;
    }

    public void setInteridnum(String interidnum) {
        this.interidnum = interidnum;
    }

    public String getNativeadnum() {
        return nativeadnum;
    }

    public void setNativeadnum(String nativeadnum) {
        this.nativeadnum = nativeadnum;
    }

    public String getMarketgood() {
        return marketgood;
    }

    public void setMarketgood(String marketgood) {
        this.marketgood = marketgood;
    }

    public String getOpenDownad() {
        return downad;
    }

    public void setOpenDownad(String downad) {
        this.downad = downad;
    }

    public String getOpenall() {
        return openall;
    }

    public void setOpenall(String openall) {
        this.openall = openall;
    }

    public String getOpenaddm() {
        return openaddm;
    }

    public void setOpenaddm(String openaddm) {
        this.openaddm = openaddm;
    }

    public String getOpenadbb() {
        return openadbb;
    }

    public void setOpenadbb(String openadbb) {
        this.openadbb = openadbb;
    }

    public String getOpenadurl() {
        return openadurl;
    }

    public void setOpenadurl(String openadurl) {
        this.openadurl = openadurl;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public String getSplashid() {
        return splashid;
    }

    public void setSplashid(String splashid) {
        this.splashid = splashid;
    }

    public String getInterid() {
        return interid;
    }

    public void setInterid(String interid) {
        this.interid = interid;
    }

    public String getNativedtkp() {
        return nativedtkp;
    }

    public void setNativedtkp(String nativedtkp) {
        this.nativedtkp = nativedtkp;
    }

    public String getNativedtnr() {
        return nativedtnr;
    }

    public void setNativedtnr(String nativedtnr) {
        this.nativedtnr = nativedtnr;
    }

    public String getNativestxw() {
        return nativestxw;
    }

    public void setNativestxw(String nativestxw) {
        this.nativestxw = nativestxw;
    }

    public String getAppidQ() {
        return appidQ;
    }

    public void setAppidQ(String appidQ) {
        this.appidQ = appidQ;
    }

    public String getBanneridQ() {
        return banneridQ;
    }

    public void setBanneridQ(String banneridQ) {
        this.banneridQ = banneridQ;
    }

    public String getSplashidQ() {
        return splashidQ;
    }

    public void setSplashidQ(String splashidQ) {
        this.splashidQ = splashidQ;
    }

    public String getInteridQ() {
        return interidQ;
    }

    public void setInteridQ(String interidQ) {
        this.interidQ = interidQ;
    }

    public String getNativedtkpQ() {
        return nativedtkpQ;
    }

    public void setNativedtkpQ(String nativedtkpQ) {
        this.nativedtkpQ = nativedtkpQ;
    }

    public String getNativedtnrQ() {
        return nativedtnrQ;
    }

    public void setNativedtnrQ(String nativedtnrQ) {
        this.nativedtnrQ = nativedtnrQ;
    }

    public String getNativestxwQ() {
        return nativestxwQ;
    }

    public void setNativestxwQ(String nativestxwQ) {
        this.nativestxwQ = nativestxwQ;
    }

    public String getOpena() {
        return opena;
    }

    public void setOpena(String opena) {
        this.opena = opena;
    }

    public String getOpenb() {
        return openb;
    }

    public void setOpenb(String openb) {
        this.openb = openb;
    }

    public String getOpenc() {
        return openc;
    }

    public void setOpenc(String openc) {
        this.openc = openc;
    }

    public String getOpend() {
        return opend;
    }

    public void setOpend(String opend) {
        this.opend = opend;
    }

    public String getOpene() {
        return opene;
    }

    public void setOpene(String opene) {
        this.opene = opene;
    }

    public String getOpenf() {
        return openf;
    }

    public void setOpenf(String openf) {
        this.openf = openf;
    }

    public String getOpeni() {
        return openi;
    }

    public void setOpeni(String openi) {
        this.openi = openi;
    }

    public String getAdurldm() {
        return adurldm;
    }

    public void setAdurldm(String adurldm) {
        this.adurldm = adurldm;
    }

    public String getAdurlbb() {
        return adurlbb;
    }

    public void setAdurlbb(String adurlbb) {
        this.adurlbb = adurlbb;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getGzhurl() {
        return gzhurl;
    }

    public void setGzhurl(String gzhurl) {
        this.gzhurl = gzhurl;
    }

    public List<Integer> getArr() {
        return arr;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getArr.
     */
    public void setArr(List<Integer> arr) {
        this.arr = arr;
    }

    /**
     * The csj setters store the value as given with no check, so an empty or null id is kept as
     * is.
     */
    public void setCsjappid(String csjappid){
        this.csjappid=csjappid;
    }
    public void setCsjbannerid(String csjbannerid){
        this.csjbannerid=csjbannerid;
    }
    public void setCsjbanneridp(String csjbanneridp){
        this.csjbanneridp=csjbanneridp;
    }
    public void setCsjinterid(String csjinterid){
        this.csjinterid=csjinterid;
    }
    public void setCsjinteridkp(String csjinteridkp){
        this.csjinteridkp=csjinteridkp;
    }

    public String getCsjappid() {
        return csjappid;
    }

    public String getCsjbannerid() {
        return csjbannerid;
    }

    public String getCsjbanneridp() {
        return csjbanneridp;
    }

    public String getCsjinterid() {
        return csjinterid;
    }

    public String getCsjinteridkp() {
        return csjinteridkp;
    }

}
