package com.app.tpdd.utils;

/**
 * Search words the app refuses; the search screens check a typed word against this text.
 */
public class DownloadGuolvData {

    public static String guolvString = "色情,裸体,赌博,毒品,暴力,血腥,枪支";
}
