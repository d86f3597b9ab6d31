package com.app.tpdd.androidbizhi.activity;

import com.app.tpdd.activity.base.BaseActivity;

/**
 * The keyword search screen the homes open (the Native variant of SearchAndroidSPBZActivity).
 */
public class SearchAndroidSPBZActivityNative extends BaseActivity {
}
