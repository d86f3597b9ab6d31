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
}
