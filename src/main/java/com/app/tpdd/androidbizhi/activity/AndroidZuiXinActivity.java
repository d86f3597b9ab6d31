/*
 * Shows one screen that places a new AndroidZuiXinFragment in its container view each time the
 * activity is created.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.AndroidZuiXinFragment;

//最新
public class AndroidZuiXinActivity extends AppCompatActivity {

    /**
     * Hosts one AndroidZuiXinFragment, the newest wallpapers of all categories.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_zuixin);
        // replace removes any fragment already in the container before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new AndroidZuiXinFragment()).commit();
    }
}
