/*
 * Hosts a single HomeFragment in R.id.contants; replace runs on every onCreate, so any fragment
 * already in that container is swapped out.
 */
package com.app.tpdd.activity;

import android.os.Bundle;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.fragment.HomeFragment;

public class FenleiHomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adpl);
        getSupportFragmentManager().beginTransaction().replace(R.id.contants, new HomeFragment()).commit();
    }
}
