/*
 * Shows the activity_setting layout and, on every creation, puts a new PersonalCenteFragment into
 * its R.id.contang container with replace, which swaps out any fragment already there; the
 * screen's content comes from that fragment.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.fragment.PersonalCenteFragment;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView btn_cache;
    private TextView check_update_status;
    private String size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportFragmentManager().beginTransaction().replace(R.id.contang, new PersonalCenteFragment()).commit();
    }

    @Override
    public void onClick(View v) {
    }
}
