/*
 * Shows the "关于" (About) screen, with the current version name prefixed by "V ", and wires three
 * views to onClick, where only the back button does anything (it finishes the activity). The
 * base-class hooks are empty because onCreate does all the setup.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity2;
import com.app.tpdd.utils.VersionUtils;

public class GuanyuActivity extends BaseActivity2 implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanyu1);
        initTitleUI();
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("V "+VersionUtils.getCurrVersionName(this));
        findViewById(R.id.more_about).setOnClickListener(this);
        findViewById(R.id.more_invite).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initLoadData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    private void initTitleUI() {
        TextView tv_title = (TextView) findViewById(R.id.tool_bar_title);
        tv_title.setText("关于");
    }

    @Override
    public void onClick(View v) {
        // Only iv_back has a case; clicks on more_about and more_invite fall through the switch
        // with no effect.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
