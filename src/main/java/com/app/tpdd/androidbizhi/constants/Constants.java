package com.app.tpdd.androidbizhi.constants;

/**
 * Bundled data of the adesk screens.
 */
public class Constants {
    /**
     * The wallpaper categories as /v1/vertical/category answers them (id, name, cover), for
     * screens that show them without asking the network.
     */
    public static String androidbzfl = "{\"code\":0,\"res\":{\"category\":[{\"id\":\"4e4d610cdf714d2966000000\",\"name\":\"风景\",\"cover\":\"http://img0.adesk.com/cover/0.jpg\"},{\"id\":\"4e4d610cdf714d2966000001\",\"name\":\"美女\",\"cover\":\"http://img0.adesk.com/cover/1.jpg\"},{\"id\":\"4e4d610cdf714d2966000002\",\"name\":\"动漫\",\"cover\":\"http://img0.adesk.com/cover/2.jpg\"},{\"id\":\"4e4d610cdf714d2966000003\",\"name\":\"明星\",\"cover\":\"http://img0.adesk.com/cover/3.jpg\"},{\"id\":\"4e4d610cdf714d2966000004\",\"name\":\"汽车\",\"cover\":\"http://img0.adesk.com/cover/4.jpg\"},{\"id\":\"4e4d610cdf714d2966000005\",\"name\":\"动物\",\"cover\":\"http://img0.adesk.com/cover/5.jpg\"},{\"id\":\"4e4d610cdf714d2966000006\",\"name\":\"游戏\",\"cover\":\"http://img0.adesk.com/cover/6.jpg\"},{\"id\":\"4e4d610cdf714d2966000007\",\"name\":\"文字\",\"cover\":\"http://img0.adesk.com/cover/7.jpg\"},{\"id\":\"4e4d610cdf714d2966000008\",\"name\":\"创意\",\"cover\":\"http://img0.adesk.com/cover/8.jpg\"},{\"id\":\"4e4d610cdf714d2966000009\",\"name\":\"影视\",\"cover\":\"http://img0.adesk.com/cover/9.jpg\"},{\"id\":\"4e4d610cdf714d296600000a\",\"name\":\"体育\",\"cover\":\"http://img0.adesk.com/cover/10.jpg\"},{\"id\":\"4e4d610cdf714d296600000b\",\"name\":\"节日\",\"cover\":\"http://img0.adesk.com/cover/11.jpg\"}]}}";
}
