/*
 * Opens the agreement screen and puts the text fetched from Constants.XIEYI into one TextView, or
 * a load-failed message if the request fails.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.utils.Constants;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;

import cz.msebera.android.httpclient.Header;

/**
 * The user agreement, shown from the register screen.
 */
public class XieyiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("用户协议");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        final TextView text = (TextView) findViewById(R.id.tv_xieyi_text);
        // The request is asynchronous, so the TextView stays empty until one of the callbacks
        // runs.
        AsyncHttpClientUtil.getInstance().get(Constants.XIEYI, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The whole reply body is shown as plain text, decoded with the platform's default
                // charset.
                text.setText(new String(bytes));
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                text.setText("加载失败");
            }
        });
    }
}
