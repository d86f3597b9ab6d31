/*
 * Hosts AndroidSearch360HPFragment, placing it in R.id.container when the activity is created.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.fragment.AndroidSearch360HPFragment;

public class Android360meinvActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_zuixin);
        // replace removes any fragment already in the container before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new AndroidSearch360HPFragment()).commit();
    }
}
