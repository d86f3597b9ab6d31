package com.app.tpdd.androidbizhi.activity;

/**
 * The keyword search screen the homes open: SearchAndroidSPBZActivity's hot words and results.
 */
public class SearchAndroidSPBZActivityNative extends SearchAndroidSPBZActivity {
}
