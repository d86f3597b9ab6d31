package com.app.tpdd.activity.base;

import android.os.Bundle;

/**
 * Base of the list and account screens: sets up variables, builds the views, then loads the data.
 */
public abstract class BaseActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        initViews(savedInstanceState);
        initLoadData();
    }

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initLoadData();
}
