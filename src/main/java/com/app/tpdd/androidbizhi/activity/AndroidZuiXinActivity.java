package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.fragment.AndroidZXFragmentNative;

//最新
public class AndroidZuiXinActivity extends AppCompatActivity {

    /**
     * Hosts one AndroidZXFragmentNative built with its no-argument constructor, so no id is passed
     * to it, unlike in AndroidSecondActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_zuixin);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new AndroidZXFragmentNative()).commit();
    }
}
