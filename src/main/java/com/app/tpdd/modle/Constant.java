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
     * The search screens' picture categories (MnModle JSON): title is the word searched, pictureUrl
     * the tile's picture.
     */
    public static String tupianfl = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"title\":\"风景\",\"description\":\"风景壁纸\",\"pictureUrl\":\"http://img0.baidu.com/thumb/fl0_240x240_4a90d9.jpg\",\"videoUrl\":\"\"},{\"title\":\"美女\",\"description\":\"美女壁纸\",\"pictureUrl\":\"http://img1.baidu.com/thumb/fl1_240x240_e57373.jpg\",\"videoUrl\":\"\"},{\"title\":\"动漫\",\"description\":\"动漫壁纸\",\"pictureUrl\":\"http://img2.baidu.com/thumb/fl2_240x240_ba68c8.jpg\",\"videoUrl\":\"\"},{\"title\":\"明星\",\"description\":\"明星壁纸\",\"pictureUrl\":\"http://img0.baidu.com/thumb/fl3_240x240_ffb74d.jpg\",\"videoUrl\":\"\"},{\"title\":\"汽车\",\"description\":\"汽车壁纸\",\"pictureUrl\":\"http://img1.baidu.com/thumb/fl4_240x240_607d8b.jpg\",\"videoUrl\":\"\"},{\"title\":\"动物\",\"description\":\"动物壁纸\",\"pictureUrl\":\"http://img2.baidu.com/thumb/fl5_240x240_8d6e63.jpg\",\"videoUrl\":\"\"},{\"title\":\"游戏\",\"description\":\"游戏壁纸\",\"pictureUrl\":\"http://img0.baidu.com/thumb/fl6_240x240_26a69a.jpg\",\"videoUrl\":\"\"},{\"title\":\"文字\",\"description\":\"文字壁纸\",\"pictureUrl\":\"http://img1.baidu.com/thumb/fl7_240x240_9e9e9e.jpg\",\"videoUrl\":\"\"},{\"title\":\"创意\",\"description\":\"创意壁纸\",\"pictureUrl\":\"http://img2.baidu.com/thumb/fl8_240x240_ff7043.jpg\",\"videoUrl\":\"\"},{\"title\":\"影视\",\"description\":\"影视壁纸\",\"pictureUrl\":\"http://img0.baidu.com/thumb/fl9_240x240_5c6bc0.jpg\",\"videoUrl\":\"\"},{\"title\":\"体育\",\"description\":\"体育壁纸\",\"pictureUrl\":\"http://img1.baidu.com/thumb/fl10_240x240_66bb6a.jpg\",\"videoUrl\":\"\"},{\"title\":\"节日\",\"description\":\"节日壁纸\",\"pictureUrl\":\"http://img2.baidu.com/thumb/fl11_240x240_ef5350.jpg\",\"videoUrl\":\"\"}]}}";
}
