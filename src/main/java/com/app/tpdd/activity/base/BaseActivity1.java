package com.app.tpdd.activity.base;

import android.os.Bundle;

/**
 * Base of the detail screens: reads the intent into fields, builds the views, then loads the data.
 */
public abstract class BaseActivity1 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        initLoadData();
        initViews(savedInstanceState);
        loadData();
    }

    protected abstract void initVariables();

    protected abstract void initLoadData();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void loadData();
}
