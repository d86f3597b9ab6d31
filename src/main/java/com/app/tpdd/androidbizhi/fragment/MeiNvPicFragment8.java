package com.app.tpdd.androidbizhi.fragment;

import com.app.tpdd.fragment.AndroidMNFragmentShenghe;

/**
 * The 美图 page (HomeTabFragment, SecondMNFragment): the list of beauty albums, each opening
 * AndroidMNDetailActivity.
 */
public class MeiNvPicFragment8 extends AndroidMNFragmentShenghe {
}
