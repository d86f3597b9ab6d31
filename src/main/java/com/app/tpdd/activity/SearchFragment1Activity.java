/*
 * Hosts one SearchFragment1, putting it into R.id.aa with replace each time onCreate runs, so
 * whatever that container held is swapped out.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.fragment.SearchFragment1;

public class SearchFragment1Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_activity1);
        getSupportFragmentManager().beginTransaction().replace(R.id.aa, new SearchFragment1()).commit();
    }
}
