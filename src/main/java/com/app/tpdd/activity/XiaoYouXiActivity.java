/*
 * Shows a grid of four mini-game pages and, depending on flags, two kinds of ads. Each grid cell
 * uses the same index of url, title and img, and a tap opens NBAWebActivity with that url and
 * title as the web and title extras. onCreate loads a native express ad into container when the
 * cancelad preference is false and SplashActivity.istime is set. It loads an interstitial when
 * TimeControlUtils.CancerAd1 allows it, and the interstitial shows itself as soon as it is
 * received. Both ad position ids come from SplashModle.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity2;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoYouXiActivity extends BaseActivity2 implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    /**
     * url, title and img are parallel arrays indexed by grid position, so all three must keep the
     * same length and order; getCount uses url.length.
     */
    String[] url = {"http://app.dict.baidu.com/dictapp/game/game5",
            "http://app.dict.baidu.com/dictapp/game/game3",
            "http://app.dict.baidu.com/dictapp/game/game4",
            "https://graph.baidu.com/view/idiomgame?promotion_name=alafrom_36642_youxi#index"};
    String[] title = {"成语消消乐", "挑战古诗词", "成语接龙大挑战", "看图猜成语"};
    int[] img = {R.drawable.cyxxl, R.drawable.tzgsc, R.drawable.cyjl, R.drawable.ktccy};
    private UnifiedInterstitialAD iad;

    /**
     * Requests one native express ad with an ADSize of 800 by 400 for the position id from
     * SplashModle; the result arrives in onADLoaded or onNoAD.
     */
    public void iniNevAd() {
        ADSize padSize = new ADSize(800, 400);
        nativeExpressAD = new NativeExpressAD(this, padSize, SplashModle.getSplashModle().getNativestxwQ(), this);
        nativeExpressAD.loadAD(1);
    }

    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    /**
     * Position id the cached iad was built for; getIAD compares against it to decide whether to
     * reuse the interstitial.
     */
    private String posId;
    private ViewGroup container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youxi_activity);
        container = this.findViewById(R.id.container);
        initTitleUI();
        // The native ad needs the cancelad preference off and SplashActivity.istime on; the
        // interstitial check below is separate from both.
        if (!SharedPreUtils.getBoolean("cancelad")){
            if (SplashActivity.istime){
                iniNevAd();
            }
        }
        if (TimeControlUtils.CancerAd1(this)){
            showAD();
        }
    }
    /**
     * Returns the cached interstitial if it was built for the current position id. Otherwise it
     * closes and destroys the old one and builds a new one with a fresh listener.
     */
    private UnifiedInterstitialAD getIAD() {
        String posId = SplashModle.getSplashModle().getInteridQ();
        // Reuse is keyed on the position id, so a changed id from SplashModle replaces the
        // interstitial.
        if (this.iad != null && this.posId.equals(posId)) {
            return this.iad;
        }
        this.posId = posId;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            // The map is passed to the SDK constructor as its extra key-value argument.
            Map<String, String> map = new HashMap<>();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            this.iad = new UnifiedInterstitialAD(this, posId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // The ad is shown from inside onADReceive, so the loadAD call in showAD leads
                    // straight to display without a separate show step.
                    if (iad != null) {
                        iad.show();
                        // When DownloadConfirmHelper.USE_CUSTOM_DIALOG is set, its
                        // download-confirm listener is attached after show.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onNoAD(AdError adError) {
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
            }, map);
        }

        return this.iad;
    }
    /**
     * Destroys the interstitial on every stop; the native ad view is released later, in onDestroy.
     */
    @Override
    protected void onStop() {
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }
    /**
     * Loading goes through getIAD so the instance matches the current position id; display then
     * happens in onADReceive.
     */
    private void showAD(){
        UnifiedInterstitialAD iad = getIAD();
        iad.loadAD();
    }
    @Override
    protected void onDestroy() {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The BaseActivity2 hooks are empty; all setup in this activity is done in onCreate.
     */
    @Override
    protected void initLoadData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Sets the toolbar title and back button and wires the grid; cells come from MyAdapter, and a
     * tap forwards the cell's url and title.
     */
    private void initTitleUI() {
        TextView tv_title = (TextView) findViewById(R.id.tool_bar_title);
        TextView title_back = findViewById(R.id.iv_back);
        tv_title.setText("小游戏");
        title_back.setOnClickListener(this);
        GridView gridview = (GridView) findViewById(R.id.gride);
        gridview.setAdapter(new MyAdapter());
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i is the grid position, which matches the arrays' order, so the page
                // opened and its caption always belong to the tapped cell.
                Intent intent=new Intent(XiaoYouXiActivity.this,NBAWebActivity.class);
                intent.putExtra("web",url[i]);
                intent.putExtra("title",title[i]);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("原生广告","原生广告");
        // 释放前一个展示的NativeExpressADView的资源
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }

        // The container is made visible and emptied before the new view is added, so only one ad
        // is shown at a time.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // Only the first view is used, which matches the count of 1 requested in iniNevAd; render
        // is called once the view is in the container.
        nativeExpressADView = list.get(0);
        container.addView(nativeExpressADView);
        nativeExpressADView.render();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onNoAD(AdError adError) {
        // When no ad is returned, container stays as it was, and only the SDK's error code and
        // message are logged.
        Log.i("原生广告", String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Inflates a new layout_mzfl cell on every getView call instead of reusing the recycled view,
     * and sets its caption and image from title and img at the same index.
     */
    class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return url.length;
        }
        @Override
        public Object getItem(int i) {
            return null;
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View inflate = getLayoutInflater().inflate(R.layout.layout_mzfl, null);
            TextView text = inflate.findViewById(R.id.text);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.img);
            text.setText(title[i]);
            imageView.setImageResource(img[i]);
            return inflate;
        }
    }
}
