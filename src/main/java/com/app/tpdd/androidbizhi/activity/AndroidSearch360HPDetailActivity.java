/*
 * Shows a single screen whose activity_360 container gets a new AndroidSearch360HPFragment each
 * time the activity is created, with replace discarding any fragment already there.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.fragment.AndroidSearch360HPFragment;

//360热门搜索二级界面
public class AndroidSearch360HPDetailActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_360search);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_360, new AndroidSearch360HPFragment()).commit();
    }
}
