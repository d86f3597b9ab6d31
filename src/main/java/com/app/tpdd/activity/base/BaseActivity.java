package com.app.tpdd.activity.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Plain base of the app's screens; each subclass sets itself up in onCreate.
 */
public class BaseActivity extends AppCompatActivity {
}
