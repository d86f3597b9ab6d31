/*
 * Hosts a single VideoWallPerFragment in the rootView container, after calling
 * TimeControlUtils.CancerAd1 and ignoring its boolean result.
 */
package com.app.tpdd.videowallper.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.fragment.VideoWallPerFragment;

public class SecongVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_secondvedio);
        TimeControlUtils.CancerAd1(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replace swaps out whatever fragment rootView already holds, so each onCreate leaves
        // exactly one fresh instance there.
        transaction.replace(R.id.rootView, new VideoWallPerFragment());
        transaction.commit();

    }
}
