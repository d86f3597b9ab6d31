/*
 * Opens the URL from the "web" extra in a WebView with JavaScript on. Back first walks the page
 * history, and teardown takes the WebView out of its parent before destroying it.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.tpdd.R;

/**
 * Shows the page passed in the "web" extra (ad links, agreement and privacy texts).
 */
public class MyADWebActivity extends AppCompatActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_adweb);
        ((TextView) findViewById(R.id.tool_bar_title)).setText(R.string.app_name);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, followed links load inside this WebView and not in a separate
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("web"));
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one; only on the first page does it close
        // the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is removed from the view tree before destroy is called, which is the
            // order WebView expects.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
