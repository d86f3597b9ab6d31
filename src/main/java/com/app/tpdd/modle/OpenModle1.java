/*
 * Keeps one shared set of app switches, default texts and image or link addresses as plain
 * strings, each with a getter and a setter. getOpen creates the instance on its first call and
 * returns that same object afterwards, so a value stored through a setter is what every later
 * getOpen caller reads. Until a setter runs, each field keeps the default written here.
 */
package com.app.tpdd.modle;

/**
 * Only the implicit public constructor exists, so an object made with new holds its own copy of
 * the defaults and is not the one getOpen shares.
 */
public class OpenModle1 {

    /**
     * Stays null until the first getOpen call.
     */
    private static OpenModle1 user;
    /**
     * Flags here are Strings in several vocabularies, "0"/"1", "open"/"close" and "no", so each
     * must be compared with equals against the words its own default uses; == on Strings compares
     * references, not text.
     */
    private String splashtext = "1";

    /**
     * The default is a complete request address with its query string, not a bare image file.
     */
    private String splashimage = "http://api-theme.meizu.com/wallpapers/public/search?os=23&mzos=5.0&screen_size=1080x1920&language=zh-CN&locale=cn&country=&imei=862823034846446&sn=A02AECPH2FRJY&device_model=M1%20E&firmware=Flyme%205.2.1.2Y&v=5.2.41&vc=22&net=wifi&max=30&q=";

    private String sharepic = "http://photos.example/album-a/share.jpg";

    private String adimg = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=2655678890,3288158044&fm=27&gp=0.jpg";

    /**
     * Ends in an empty start parameter, so text appended to this value becomes that parameter's
     * value.
     */
    private String adurl = "http://api-theme.meizu.com/wallpapers/public/search?os=23&mzos=5.0&screen_size=1080x1920&language=zh-CN&locale=cn&country=&imei=852823034846446&sn=A52AECPH2FRJY&device_model=M1%20E&firmware=Flyme%205.2.1.2Y&v=5.2.41&vc=22&net=wifi&max=30&q=美女&start=";  //广告

    private String sharetext = "完";
    private String opena ="open";//开屏
    private String openb = "0";// 主列表开关
    private String openc = "open";//  解析开关
    private String opend = "0";

    private String opene = "0";//打赏提示
    private String openf = "0";//功能侧滑
    private String openg = "0";//显示顶部ip的css

    /**
     * The object is built on the first call only, and every later call gets the same reference.
     */
    public static OpenModle1 getOpen() {
        if (user == null) {
            user = new OpenModle1();
        }
        return user;
    }

    /**
     * Declared below getOpen but still set when the object is built, because every field
     * initializer here runs at construction.
     */
    private String loadsuccess = "1";//缓存
    private String openh = "0";//排列样式

    /**
     * These accessors keep the underscore field names after a lowercase get or set, unlike the
     * camel-case ones further down; callers must use these exact names.
     */
    public String gethome_gg_fugai() {
        return home_gg_fugai;
    }

    public void sethome_gg_fugai(String home_gg_fugai) {
        this.home_gg_fugai = home_gg_fugai;
    }

    public String gethome_pic_mr() {
        return home_pic_mr;
    }

    public void sethome_pic_mr(String home_pic_mr) {
        this.home_pic_mr = home_pic_mr;
    }

    public String getclass_pic_mr() {
        return class_pic_mr;
    }

    public void setclass_pic_mr(String class_pic_mr) {
        this.class_pic_mr = class_pic_mr;
    }

    public String getstar_pic_mr() {
        return star_pic_mr;
    }

    public void setstar_pic_mr(String star_pic_mr) {
        this.star_pic_mr = star_pic_mr;
    }

    public String getstar_gg_fugai() {
        return star_gg_fugai;
    }

    public void setstar_gg_fugai(String star_gg_fugai) {
        this.star_gg_fugai = star_gg_fugai;
    }

    public String getclass_gg_fugai() {
        return class_gg_fugai;
    }

    public void setclass_gg_fugai(String class_gg_fugai) {
        this.class_gg_fugai = class_gg_fugai;
    }

    /**
     * The share message and its link sit in one string, so replacing this value replaces both.
     */
    private String shareurl="我在小米发现一款美女图片精选壁纸app，分享给你：http://app.mi.com/details?id=com.app.jianshennannv";
    private String yybsh="open";
    private String classroomad="close";//课程广告
    private String starad="close";//搜藏广告
    private String homead="close";
    /**
     * Default picture addresses, one for each of the prefixes star, class and home, read through
     * the matching accessors above.
     */
    private String star_pic_mr="http://photos.example/album-b/star.jpg";
    private String class_pic_mr="http://photos.example/album-b/class.jpg";
    private String home_pic_mr="http://photos.example/album-b/home.jpg";


    private String home_gg_fugai="no";
    private String class_gg_fugai="no";
    private String star_gg_fugai="no";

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

    public String getOpeng() {
        return openg;
    }

    public void setOpeng(String openg) {
        this.openg = openg;
    }

    public String getOpenh() {
        return openh;
    }

    public void setOpenh(String openh) {
        this.openh = openh;
    }


    public String getStarad() {
        return starad;
    }

    public void setStarad(String starad) {
        this.starad = starad;
    }

    public String getLoadsuccess() {
        return loadsuccess;
    }

    public void setLoadsuccess(String loadsuccess) {
        this.loadsuccess = loadsuccess;
    }

    public String getHomead() {
        return homead;
    }

    public void setHomead(String homead) {
        this.homead = homead;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getClassroomad() {
        return classroomad;
    }

    public void setClassroomad(String classroomad) {
        this.classroomad = classroomad;
    }

    public String getYybsh() {
        return yybsh;
    }

    public void setYybsh(String yybsh) {
        this.yybsh = yybsh;
    }

    public String getSplashtext() {
        return splashtext;
    }

    public void setSplashtext(String splashtext) {
        this.splashtext = splashtext;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getSharetext() {
        return sharetext;
    }

    public  void setAdimg(String adimg){this.adimg=adimg;};

    public String getAdimg(){return adimg;}

    public void setSharetext(String sharetext) {
        this.sharetext = sharetext;
    }

    public String getSharepic() {
        return sharepic;
    }

    public void setSharepic(String sharepic) {
        this.sharepic = sharepic;
    }

    public String getSplashimage() {
        return splashimage;
    }

    public void setSplashimage(String splashimage) {
        this.splashimage = splashimage;
    }

}
