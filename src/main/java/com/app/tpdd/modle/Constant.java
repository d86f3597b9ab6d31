/*
 * Gathers values the screens share: one random source used to decide when to show an ad, and two
 * bundled JSON strings in the {"result":{"aa":[...]}} shape that ModleJordan maps. One string
 * lists funny videos and the other lists the picture categories the search screens offer. Both
 * strings are public static and not final, so any code can replace them at runtime, and later
 * readers then see the new value. randNum draws from the single static generator, which is created
 * when the class loads.
 */
package com.app.tpdd.modle;

import java.util.Random;

/**
 * Values shared by the search and list screens.
 */
public class Constant {

    /**
     * A single generator serves every call instead of a new Random each time. The methods of
     * java.util.Random may be called from several threads at once, so callers on different threads
     * share it, though they contend on its seed.
     */
    private static final Random RANDOM = new Random();

    /**
     * A number from 1 to 20; screens show an ad only for some of the values.
     */
    public static int randNum() {
        // nextInt(20) gives 0 to 19 with equal chance, and adding 1 shifts the range to 1 to 20: a
        // draw of 0 returns 1 and a draw of 19 returns 20. A screen that shows its ad for k of
        // these values does so on about k out of 20 calls, so testing for two values gives roughly
        // 10%.
        return RANDOM.nextInt(20) + 1;
    }

    /**
     * The bundled funny-video list (MnModle JSON): title, cover picture and the video's embed page.
     */
    public static String gaoxiaoJson = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"title\":\"猫咪打翻水杯\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v01_320x180_990683.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub01\"},{\"title\":\"狗狗学走路\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v02_320x180_d37528.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub02\"},{\"title\":\"宝宝第一次吃柠檬\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v03_320x180_0de3cd.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub03\"},{\"title\":\"鹦鹉模仿电话铃\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v04_320x180_485272.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub04\"},{\"title\":\"仓鼠囤粮\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v05_320x180_82c117.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub05\"},{\"title\":\"熊猫滚下山坡\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v06_320x180_bd2fbc.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub06\"},{\"title\":\"小猪冲进泳池\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v07_320x180_f79e61.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub07\"},{\"title\":\"山羊爬树\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v08_320x180_320d06.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub08\"},{\"title\":\"企鹅滑倒\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v09_320x180_6c7bab.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub09\"},{\"title\":\"猫咪怕黄瓜\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v10_320x180_a6ea50.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub10\"},{\"title\":\"柴犬表情包\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v11_320x180_e158f5.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub11\"},{\"title\":\"兔子蹦床\",\"description\":\"\",\"pictureUrl\":\"http://vthumb.ykimg.com/thumb/v12_320x180_1bc79a.jpg\",\"videoUrl\":\"http://player.youku.com/embed/XStub12\"}]}}";

    /**
     * The search screens' picture categories (MnModle JSON): title is the word searched, pictureUrl
     * the tile's picture.
     */
    public static String tupianfl = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"title\":\"风景\",\"description\":\"风景壁纸\",\"pictureUrl\":\"http://img0.baidu.com/thumb/fl0_240x240_4a90d9.jpg\",\"videoUrl\":\"\"},{\"title\":\"美女\",\"description\":\"美女壁纸\",\"pictureUrl\":\"http://img1.baidu.com/thumb/fl1_240x240_e57373.jpg\",\"videoUrl\":\"\"},{\"title\":\"动漫\",\"description\":\"动漫壁纸\",\"pictureUrl\":\"http://img2.baidu.com/thumb/fl2_240x240_ba68c8.jpg\",\"videoUrl\":\"\"},{\"title\":\"明星\",\"description\":\"明星壁纸\",\"pictureUrl\":\"http://img0.baidu.com/thumb/fl3_240x240_ffb74d.jpg\",\"videoUrl\":\"\"},{\"title\":\"汽车\",\"description\":\"汽车壁纸\",\"pictureUrl\":\"http://img1.baidu.com/thumb/fl4_240x240_607d8b.jpg\",\"videoUrl\":\"\"},{\"title\":\"动物\",\"description\":\"动物壁纸\",\"pictureUrl\":\"http://img2.baidu.com/thumb/fl5_240x240_8d6e63.jpg\",\"videoUrl\":\"\"},{\"title\":\"游戏\",\"description\":\"游戏壁纸\",\"pictureUrl\":\"http://img0.baidu.com/thumb/fl6_240x240_26a69a.jpg\",\"videoUrl\":\"\"},{\"title\":\"文字\",\"description\":\"文字壁纸\",\"pictureUrl\":\"http://img1.baidu.com/thumb/fl7_240x240_9e9e9e.jpg\",\"videoUrl\":\"\"},{\"title\":\"创意\",\"description\":\"创意壁纸\",\"pictureUrl\":\"http://img2.baidu.com/thumb/fl8_240x240_ff7043.jpg\",\"videoUrl\":\"\"},{\"title\":\"影视\",\"description\":\"影视壁纸\",\"pictureUrl\":\"http://img0.baidu.com/thumb/fl9_240x240_5c6bc0.jpg\",\"videoUrl\":\"\"},{\"title\":\"体育\",\"description\":\"体育壁纸\",\"pictureUrl\":\"http://img1.baidu.com/thumb/fl10_240x240_66bb6a.jpg\",\"videoUrl\":\"\"},{\"title\":\"节日\",\"description\":\"节日壁纸\",\"pictureUrl\":\"http://img2.baidu.com/thumb/fl11_240x240_ef5350.jpg\",\"videoUrl\":\"\"}]}}";
}
