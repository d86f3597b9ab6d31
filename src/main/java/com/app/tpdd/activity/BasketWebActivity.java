/*
 * Shows a web page in a WebView, taking its address from the web extra, with JavaScript enabled
 * and support for full-screen video. When page content asks for a custom view, the chrome client
 * hides the WebView, lays the custom view over the window's decor view and flips the screen
 * orientation; hiding the custom view reverses these steps. After each page finishes loading, a
 * script that TagUtils builds from the page URL is loaded into it. Back moves through the page
 * history first, and the WebView is paused, resumed and destroyed along with the activity.
 */
package com.app.tpdd.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.TagUtils;

public class BasketWebActivity extends AppCompatActivity implements View.OnClickListener {
    private String url;
    private WebView mWebView;
    
    private WebChromeClient.CustomViewCallback mCallBack;
    private View mCustomView;
    
    ViewGroup bannerContainer;
    private SplashModle open;
    private String title,nowurl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web1);

        open = SplashModle.getSplashModle();

        // url and nowurl both start as the same address; only nowurl is loaded.
        url = nowurl = getIntent().getStringExtra("web");
        title = getIntent().getStringExtra("title");
        mWebView = findViewById(R.id.webView);
        findViewById(R.id.appbar_layout).setVisibility(View.GONE);
        TextView titlee = findViewById(R.id.tool_bar_title);
        titlee.setVisibility(View.VISIBLE);
        titlee.setText(getString(R.string.fragment_video_funvedio));
        initWebView();
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        bannerContainer.setVisibility(View.VISIBLE);
        mWebView.loadUrl(nowurl);
        // The object is exposed to page scripts under the name onClick; initWebView already
        // registered that name, and this later call replaces the earlier object.
        mWebView.addJavascriptInterface(new JsObject(), "onClick");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new CustomWebViewChromeClient());
        mWebView.setWebViewClient(new CustomWebClient());
        mWebView.addJavascriptInterface(new JsObject(), "onClick");
        
        // Mixed content mode exists only from API 21 onward; compatibility mode lets an HTTPS page
        // load some HTTP resources, such as images.
        if(Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    private class CustomWebViewChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            fullScreen();
            mWebView.setVisibility(View.GONE);
            mCustomView = view;
            ((ViewGroup) getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            
            // The callback is kept so that onHideCustomView can tell the WebView the custom view
            // is gone.
            mCallBack = callback;
            super.onShowCustomView(view, callback);
        }
        
        @Override
        public void onHideCustomView() {
            // Calling fullScreen again flips the orientation back; for example, landscape returns
            // to portrait.
            fullScreen();
            // Both fields may be null if a hide arrives without an earlier show.
            if(mCallBack != null) {
                mCallBack.onCustomViewHidden();
            }
            // mCustomView is cleared after removal, so a second hide does nothing here.
            if(mCustomView != null) {
                ((ViewGroup) getWindow().getDecorView()).removeView(mCustomView);
                mCustomView = null;
            }
            
            mWebView.setVisibility(View.VISIBLE);
            super.onHideCustomView();
        }
    }
    
    private class CustomWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            
            // Runs after every finished load, including pages reached through links, with that
            // page's URL passed in.
            view.loadUrl(TagUtils.getJs(url));
        }
    }
    
    private class JsObject {
        @JavascriptInterface
        public void fullscreen() {
            
        }
    }
    
    /**
     * Toggles the orientation: a portrait screen is requested as landscape, and any other
     * orientation (landscape or undefined) is requested as portrait.
     */
    private void fullScreen() {
        int screenOriention = getResources().getConfiguration().orientation;
        if (screenOriention == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back first walks the WebView history, and the activity closes only when no history is
        // left.
        if(mWebView.canGoBack()) {
            mWebView.goBack();
        }else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onResume() {
        mWebView.onResume();
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }
    
    /**
     * Launch helper that fills the same two extras that onCreate reads.
     */
    public static void starActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, BasketWebActivity.class);
        intent.putExtra("web", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
    
    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is removed from its parent before destroy, so it is no longer in the
            // view tree when it is torn down.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroy();
    }
    
    
    
}
