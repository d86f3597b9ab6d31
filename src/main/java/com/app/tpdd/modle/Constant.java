package com.app.tpdd.modle;

import java.util.Random;

/**
 * Values shared by the search and list screens.
 */
public class Constant {

    private static final Random RANDOM = new Random();

    /**
     * A number from 1 to 20; screens show an ad only for some of the values.
     */
    public static int randNum() {
        return RANDOM.nextInt(20) + 1;
    }

    /**
     * The bundled funny-video list (MnModle JSON): title, cover picture and the video's embed page.
     */
    public static String gaoxiaoJson = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"title\":\"猫咪打翻水杯\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v01_320x180_990683.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub01\"},{\"title\":\"狗狗学走路\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v02_320x180_d37528.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub02\"},{\"title\":\"宝宝第一次吃柠檬\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v03_320x180_0de3cd.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub03\"},{\"title\":\"鹦鹉模仿电话铃\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v04_320x180_485272.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub04\"},{\"title\":\"仓鼠囤粮\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v05_320x180_82c117.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub05\"},{\"title\":\"熊猫滚下山坡\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v06_320x180_bd2fbc.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub06\"},{\"title\":\"小猪冲进泳池\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v07_320x180_f79e61.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub07\"},{\"title\":\"山羊爬树\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v08_320x180_320d06.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub08\"},{\"title\":\"企鹅滑倒\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v09_320x180_6c7bab.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub09\"},{\"title\":\"猫咪怕黄瓜\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v10_320x180_a6ea50.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub10\"},{\"title\":\"柴犬表情包\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v11_320x180_e158f5.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub11\"},{\"title\":\"兔子蹦床\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v12_320x180_1bc79a.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub12\"}]}}";
}
