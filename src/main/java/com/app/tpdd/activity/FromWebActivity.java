/*
 * Shows a web page, passed in through the "web" intent extra, in a WebView, with an optional
 * banner ad below it. onCreate reads the extras, sets up the WebView in initWebView and requests a
 * banner only when TimeControlUtils.getOpen() is true; then it loads the URL. After each page
 * finishes, CustomWebClient loads the script that TagUtils.getJs returns and hides the progress
 * bar. CustomWebViewChromeClient shows a page's fullscreen view in place of the WebView and flips
 * the screen orientation. The lifecycle overrides pass pause, resume and destroy on to the WebView
 * and the banner.
 */
package com.app.tpdd.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.TagUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class FromWebActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView mWebView;
    private String url;
    private WebChromeClient.CustomViewCallback mCallBack;
    private View mCustomView;
    private ProgressBar bbs_progressBar;
    private String title;
    private String nowurl;
    UnifiedBannerView bannerView;
    ViewGroup bannerContainer;
    private SplashModle open;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webfrom);
        open = SplashModle.getSplashModle();
        url = getIntent().getStringExtra("web");
        // nowurl starts as a copy of the extra, and it is the value loaded below.
        nowurl = url;
        title = getIntent().getStringExtra("title");
        mWebView = (WebView) findViewById(R.id.webView);
        bbs_progressBar = (ProgressBar) findViewById(R.id.bbs_progressBar);
        TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);
        TextView tvBack = (TextView) findViewById(R.id.iv_back);
        tvTitle.setVisibility(View.VISIBLE);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The heading is fixed text; the "title" extra read above is only stored in a field.
        tvTitle.setText("图片来源");
        initWebView();
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        // When this returns false, no banner is created and bannerContainer stays empty.
        boolean ads = TimeControlUtils.getOpen();
        if (ads) {
            this.getBanner().loadAD();
        }
        // The load comes after initWebView, so the first page already uses the settings and
        // clients set there.
        mWebView.loadUrl(nowurl);
        mWebView.addJavascriptInterface(new JsObject(),"onClick");
    }
    /**
     * Runs after every finished load, including later in-page navigations, not just the first
     * page.
     */
    private class CustomWebClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The finished URL is passed to TagUtils.getJs, and whatever it returns is loaded into
            // the same view, once per finished page.
            view.loadUrl(TagUtils.getJs(url));
            // Nothing here shows the bar again, so after the first finished page it stays hidden
            // for later loads.
            if(bbs_progressBar.getVisibility() != View.GONE){
                bbs_progressBar.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Handles a page asking to show content fullscreen: the WebView is hidden and the given view
     * fills the activity's content root until the page leaves fullscreen.
     */
    private class CustomWebViewChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // fullScreen only flips the requested orientation; it is called again in
            // onHideCustomView, so leaving fullscreen flips it back.
            fullScreen();
            mWebView.setVisibility(View.GONE);
            // The callback and view are kept so onHideCustomView can tell the WebView the view is
            // gone and remove it from the content root.
            mCallBack = callback;
            mCustomView = view;
            ((ViewGroup) findViewById(android.R.id.content)).addView(view,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            fullScreen();
            // The null checks let a hide with no matching show pass without a crash.
            if (mCallBack != null) {
                mCallBack.onCustomViewHidden();
            }
            if (mCustomView != null) {
                ((ViewGroup) findViewById(android.R.id.content)).removeView(mCustomView);
                // Clearing the reference means a second hide does not try to remove the same view
                // again.
                mCustomView = null;
            }
            mWebView.setVisibility(View.VISIBLE);
            super.onHideCustomView();
        }
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);   //缩放至屏幕的大小

        //其他细节操作
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        mWebView.setWebChromeClient(new CustomWebViewChromeClient());
        mWebView.setWebViewClient(new CustomWebClient());
        mWebView.addJavascriptInterface(new JsObject(),"onClick");
        // setMixedContentMode exists only from Lollipop (API 21) on; compatibility mode lets a
        // secure page load some insecure content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
    /**
     * Registered under the name "onClick", so page script sees it as window.onClick; fullscreen is
     * its only exposed method, and its body is empty.
     */
    private class JsObject {

        @JavascriptInterface
        public void fullscreen() {
        }

    }
    /**
     * Builds a fresh banner each call: any earlier banner is removed from the container and
     * destroyed, and a new one is created with the id from SplashModle and added at banner size.
     * The caller still has to call loadAD on the returned view.
     */
    private UnifiedBannerView getBanner() {
        if (this.bannerView != null) {
            // The old view is taken out of the container before destroy, so the layout never holds
            // a destroyed banner.
            this.bannerContainer.removeView(this.bannerView);
            this.bannerView.destroy();
        }
        String bannerId = SplashModle.getSplashModle().getBanneridQ();
        this.bannerView = new UnifiedBannerView(this,
                bannerId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                //广告加载失败回调
            }

            @Override
            public void onADReceive() {
                // The download-confirm listener is attached only once an ad has been received, and
                // only when DownloadConfirmHelper.USE_CUSTOM_DIALOG is true.
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) { // 自定义对话框
                    bannerView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
            }

            @Override
            public void onADExposure() {
                //广告曝光回调
            }

            @Override
            public void onADClosed() {
                //广告关闭回调
            }

            @Override
            public void onADLeftApplication() {
                 //广告离开应用回调
            }

            @Override
            public void onADClicked() {
                //广告点击回调
            }
        });
        this.bannerContainer.addView(bannerView, getUnifiedBannerLayoutParams());
        return bannerView;
    }
    @Override
    public void onDestroy() {
        /**
         * 销毁UnifiedBannerView
         *
         */
        if (bannerView != null) {  // 将广告视图从内存中移除，回收资源
            bannerView.destroy();
        }
        // The WebView is detached from its parent before destroy is called on it.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 设置广告条的缩放比例，以及显示位置
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // Width is the full display width, height is width / 6.4 rounded; for a 1080 px wide
        // display, 1080 / 6.4 = 168.75, which gives 169 px.
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }
    /**
     * Each call requests the other orientation: portrait leads to landscape, anything else leads
     * to portrait.
     */
    private void fullScreen() {
        // 如果手机屏幕是纵向的
        if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 变为横屏
        } else {// 如果手机屏幕是横向的
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 变为竖屏
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history; the activity closes only when there is
        // no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Starts this screen; the extra keys "web" and "title" must match the ones read in onCreate.
     */
    public static void starActivity(Context context, String web, String title){
        final Intent intent = new Intent(context, FromWebActivity.class);
        intent.putExtra("web",web);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        // The WebView is paused and resumed along with the activity.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mWebView.onResume();
        super.onResume();
    }
}
