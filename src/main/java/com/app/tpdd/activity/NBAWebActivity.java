/*
 * Shows a web page, passed in by intent extras, inside a WebView with a close button and a title
 * bar. The back key steps through the page history before it leaves the screen. onCreate reads the
 * "web" and "title" extras, wires the title bar and the WebView, then loads the address. When
 * TimeControlUtils.CancerAd1 allows it, an interstitial ad is requested and shown as soon as it
 * arrives. The WebView is paused and resumed with the activity, and ad objects are destroyed in
 * onStop and onDestroy.
 */
package com.app.tpdd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class NBAWebActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mRalat;
    private WebView mBbs_webView;
    /**
     * url is the start address from the "web" extra; nowurl starts equal to it and is overwritten
     * by shouldOverrideUrlLoading each time a link is followed inside the page.
     */
    private String url,title_tt,nowurl;
    private View ad_layout;
    //加载失败时显示的页面
    public String errorHtml = "<html><body><style>body{background:#d8b87b}h1{margin:50px auto;text-align:center}</style><h3>Page not find!</h3></body></html>";
    private ProgressBar bbs_progressBar;
    /**
     * Static, so one flag is shared by every instance of this screen: it is set true on a load
     * error and cleared when progress reaches 100.
     */
    public static boolean isError;
    //轮播图
    private ViewPager mVpBanner;

    //广告
    private UnifiedInterstitialAD iad;
    /**
     * Slot id the cached interstitial was built for; getIAD compares it with the current id from
     * SplashModle to decide whether the cached ad can be reused.
     */
    private String posId;
    UnifiedBannerView bv;
    ViewGroup bannerContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nbaweb);
        url=getIntent().getStringExtra("web");
        nowurl=url;
        title_tt=getIntent().getStringExtra("title");
        ad_layout=findViewById(R.id.ad_layout);
        // initTitleUI must run before setWebView, because it is where mBbs_webView is looked up;
        // setWebView dereferences it straight away.
        initUI();
        initTitleUI();
        setWebView();
        if (TimeControlUtils.CancerAd1(this)){
            showAD();
        }
    }

    /**
     * Reuses the cached interstitial only when it exists and was built for the slot id SplashModle
     * reports now. Otherwise it closes and destroys the old ad and builds a new one for the new
     * id. posId is read only when iad is non-null, and it is assigned before any ad is built.
     */
    private UnifiedInterstitialAD getIAD() {
        String aDid=SplashModle.getSplashModle().getInteridQ();
        if (iad != null && posId.equals(aDid)) {
            return iad;
        }
            posId=aDid;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // The block above leaves iad null whenever execution reaches here, so this branch always
        // runs.
        if (iad == null) {
            Map<String, String> extraParam = new HashMap<>();
            extraParam.put("tag_i1", "value_i1");
            extraParam.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, aDid, new UnifiedInterstitialADListener() {

                @Override
                public void onADReceive() {
                    // The ad is shown the moment it finishes loading, so calling loadAD in showAD
                    // is all it takes to display it. The custom download confirmation is attached
                    // only when the helper's flag is on.
                    if (iad != null) {
                        iad.show();
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError error) {

                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }
            }, extraParam);
        }
        return iad;
    }
    /**
     * Both ad objects are destroyed each time the activity stops, before the superclass call.
     */
    @Override
    protected void onStop() {
        if (iad != null) {
            iad.destroy();
        }
        if(bv != null){
            bv.destroy();
        }
        super.onStop();
    }

    /**加载插屏广告*/
    private void showAD(){
        getIAD().loadAD();
    }

    /**
     * Replaces any existing banner by removing it from bannerContainer and destroying it. It then
     * builds a banner for the current banner slot id and adds it at full screen width, so
     * bannerContainer must already refer to a view group when this runs.
     */
    private UnifiedBannerView getBanner() {
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        String banneridQ=SplashModle.getSplashModle().getBanneridQ();
        bv = new UnifiedBannerView(this, banneridQ, new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError error) {

            }

            @Override
            public void onADReceive() {
                if(DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    bv.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
        });
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // For a screen 1080 px wide, the height is 1080 / 6.4 = 168.75, which rounds to 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));//横幅高度取屏幕宽度的1/6.4
    }
    private void initUI() {
        bbs_progressBar=(ProgressBar)findViewById(R.id.bbs_progressBar) ;
    }
    /**
     * The extra keys "web" and "title" must match the ones onCreate reads.
     */
    public static void starActivity(Context context,String web,String title){
        Intent intent=new Intent(context,NBAWebActivity.class);
        intent.putExtra("web",web);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        /**
         * 当页面被失去焦点被切换到后台不可见状态，需要执行onPause
         * 通过onPause动作通知内核暂停所有的动作，比如DOM的解析、plugin的执行、JavaScript执行。
         */
        mBbs_webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        /**
         * 当页面被重新resume时执行onResume
         */
        mBbs_webView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if(bv != null){
            bv.destroy();
        }
        // The WebView is detached from its parent before destroy, so the view tree no longer holds
        // a destroyed WebView.
        if (mBbs_webView != null) {
            ViewGroup parent = (ViewGroup) mBbs_webView.getParent();
            if (parent != null) {
                parent.removeView(mBbs_webView);
            }
            mBbs_webView.destroy();
        }
        super.onDestroy();
    }

    private void initTitleUI() {
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setText("关闭");
        iv_back.setOnClickListener(this);

        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        tool_bar_title.setVisibility(View.VISIBLE);
        tool_bar_title.setText(title_tt);

        TextView ln_cleans = (TextView) findViewById(R.id.tv_share);
        ln_cleans.setVisibility(View.VISIBLE);
        ln_cleans.setText("分享");
        ln_cleans.setOnClickListener(this);
        mBbs_webView = (WebView) findViewById(R.id.webview);//通过webview获取焦点，捕获按键，返回网页上一个页面
        mBbs_webView.setOnKeyListener(new View.OnKeyListener() {//捕获按键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event of back is handled. The up event and every other key
                // fall through to return false, so the activity handles them.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {//keyCode.KEYCODE_BACK是回退键
                    // With history, the cache mode is switched to prefer cached copies so the
                    // earlier page comes back without a reload where possible. Returning true
                    // consumes the event. Without history, back reaches the activity and closes
                    // the screen.
                    if (mBbs_webView.canGoBack()) {
                        //是否存在网页版历史记录
                        WebSettings webSettings = mBbs_webView.getSettings();
                        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        mBbs_webView.goBack();//网页回退
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void setWebView() {
        mBbs_webView.requestFocus();
        mBbs_webView.getSettings().setJavaScriptEnabled(true);//支持Javascript
        if (Build.VERSION.SDK_INT >= 21) {
            // Android 5.0以上
            mBbs_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mBbs_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Following a new link resets the cache mode to LOAD_DEFAULT, which undoes the
                // cache-first mode set by the back key.
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                nowurl=url;
                // The base implementation returns false, so the WebView loads the link itself
                // instead of handing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is hidden the first time any page finishes and stays hidden for
                // later navigations.
                if (bbs_progressBar.getVisibility() != View.GONE) {
                    bbs_progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isError = true;

                // The failing page is replaced by errorHtml. With a null base URL, relative links
                // in that page have nothing to resolve against.
                view.loadDataWithBaseURL(null, errorHtml, "text/html", "UTF-8", null);
            }
        });
        mBbs_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A page at 100% clears the shared error flag; the delayed runnable posted after
                // it has an empty body.
                if (newProgress == 100) {
                    isError = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }},500);
                }
            }
        });
        mBbs_webView.loadUrl(url);
        Log.e("视频网址",url);
    }


    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_back){
            finish();
        }
    }
}
