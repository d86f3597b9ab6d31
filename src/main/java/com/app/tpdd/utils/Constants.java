/*
 * Gathers server addresses, request URLs, storage key names and fixed texts as static fields on
 * one class, read without making an instance.
 */
package com.app.tpdd.utils;

public class Constants {

   /**
    * Several fields below are built from UU and UU2 by concatenation when the class is
    * initialised, so assigning a new UU or UU2 later does not change HomeUrl, SearchUrl, LOGINURL,
    * GetClassList or Fatie.
    */
   public static String UU="http://api-host.example:8099";
    public static String UU2="http://content-host.example:8099";
   public static String HomeUrl= UU2+"/e/DoInfo/ecms.php?enews=GetClassList&bclassid=1";

    public static String SearchUrl=UU2+"/e/DoInfo/ecms.php";
    /**
     * These final String keys are compile-time constants copied into the classes that use them,
     * and a changed key no longer finds values saved under the old one.
     */
    public static final String SHARED_PREFERENCE = "SharedPreferences";
    public static final String KEY_type = "type";
    public static final String KEY_WEATHJSON = "key_weathjson";


    public static final String  Id="id";
    public static final String  ClassId="classid";
    public static final String Title="Title";
    public static final String TitlePic="TitlePic";
    public static final String Newstext="Newstext";
    public static final String NewsTime="NewsTime";

    public static  String banner="http://cdn-one.example/banner_ad.json";
    public static final String KEY_City="city";
    public static final String KEY_Privce="Privce";
    public static final String PIC="pic";


    public static final String UserId="UserId";
    public static final String XQType="XQType";
    public static String DownloadAPPName="lqzy.apk";
    public static String MARKETOPENKEY="marketopenkey";
    public static String SHARE_USER_ID="share_user_id";
    public static String SHARE_PWD="share_pwd";
    public static String SQ="社区详情";

    public static String CJ="创建运动";

    public static String SPORT="修改运动";//运动修改

    public static String FTIE="修改帖子";

    public static String SCTT="收藏详情";

    public static String SportModleListBean="SportModleListBean";//运动



    /**
     * Written as Constants.UU, which still compiles if UU were moved below this line; the field
     * would then read null and the URL would start with "null".
     */
    public static  String LOGINURL=Constants.UU+"/e/member/doaction.php";

    public static  String GetClassList=Constants.UU+"/e/DoInfo/ecms.php?enews=GetClassList";

    /**
     * GetInfo and upData write the content host out in full instead of using UU2, so changing UU2
     * does not move them.
     */
    public static  String GetInfo="http://content-host.example:8099/e/DoInfo/ecms.php";

    public static  String upData="http://content-host.example:8099/e/extend/json/sz.php?enews=cp";

    public static  String Fatie=UU+"/e/DoInfo/ecms.php";

    /**
     * Three addresses for splash settings: the first on one host, the other two on a second host
     * under different file names.
     */
    public static String Splash_url1 = "http://cdn-one.example/SplashActivity.json";
    public static String Splash_url2 = "http://cdn-two.example/SplashActivity.json";
    public static String Splash_url3 = "http://cdn-two.example/SplashActivit.json";

    public static String XIEYI="http://policy.example/yonghuxieyi.txt";

    /**
     * The wallpaper site's category ids for the tabs of ZilaioFragment, in its TITLES order ("0-" is
     * the hottest of all); each ends in "-" because the page number follows.
     */
    public static String[] ID = {"0-", "1-", "2-", "3-", "4-", "5-", "6-", "7-", "8-", "9-", "10-", "11-",
            "12-", "13-", "14-", "15-", "16-"};
}
