/*
 * Explains the camera live wallpaper and, once the camera permission is granted, opens the system
 * live-wallpaper screen with CameraWallpaperService preselected. onCreate can start two kinds of
 * ad. A native express ad goes into the container when the "cancelad" preference is false and
 * TimeControlUtils.getOpen() is true. An interstitial is loaded when TimeControlUtils.CancerAd1
 * returns true. getIAD builds the interstitial lazily and keeps it while the position id from
 * SplashModle stays the same. The interstitial shows itself from onADReceive, and onStop and
 * onDestroy release the ad objects.
 */
package com.app.tpdd.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity2;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.service.CameraWallpaperService;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.util.PermisstionUtil;
import com.app.tpdd.utils.util.ToastUtil;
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

public class CameraWallpaperActivity extends BaseActivity2 implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    private ViewGroup container;
    private NativeExpressADView nativeExpressADView ;
    private NativeExpressAD nativeExpressAD;
    private UnifiedInterstitialAD iad;
    private String posId ;
    /**
     * Notice text that initTitleUI writes into R.id.text.
     */
    String noticeText = "用户须知：1.设置相机壁纸需要开启相机拍照权限 2.有些品牌机型并不支持此功能 3.应用卸载相机壁纸功能将会失效";
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camlall_activity);
        // initTitleUI looks up views, so it has to run after setContentView.
        initTitleUI();
        container = (ViewGroup) this.findViewById(R.id.container);
        // The native ad is requested only when the user has not turned ads off and the time gate
        // in TimeControlUtils is open.
        if (!SharedPreUtils.getBoolean("cancelad")) {
            if (TimeControlUtils.getOpen()){
                    iniNevAd();
            }

        }

        findViewById(R.id.tv_xx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 comes back through onRequestPermissionsResult, which hands it
                // to PermisstionUtil, which then calls granted or denied.
                PermisstionUtil.requestPermissions(CameraWallpaperActivity.this, PermisstionUtil.CAMERA, 100, "正在请求拍照权限", new PermisstionUtil.OnPermissionResult() {
                    @Override
                    public void granted(int requestCode) {
                        //动态壁纸
                        Intent dabz=new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        // This extra names the wallpaper service to preview, so the system opens
                        // that wallpaper directly instead of a generic chooser.
                        dabz.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                                new ComponentName(CameraWallpaperActivity.this, CameraWallpaperService.class));
                        startActivity(dabz);
                    }

                    @Override
                    public void denied(int requestCode) {
                        ToastUtil.showToast(CameraWallpaperActivity.this,"拍照权限被禁止");
                    }
                });
            }
        });
        if (TimeControlUtils.CancerAd1(this)) {
            showAD();
        }
    }

    /**
     * Returns the cached interstitial while its position id matches the current one from
     * SplashModle. Otherwise it records the new id, closes and destroys the old instance, and
     * builds a new one. On the first call iad is null, so the && short-circuits and posId.equals
     * is never called on the still-null posId.
     */
    private UnifiedInterstitialAD getIAD() {
        String ad = SplashModle.getSplashModle().getInterid();
        if (this.iad != null&&posId.equals(ad)) {
            return this.iad;
        } else {
            posId=ad;
        }
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        if (this.iad == null) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("tag_i1", "value_i1");
            extraParams.put("tag_i2", "value_i2");
            // The extraParams map and this listener are bound to the new instance; posId was set
            // just above.
            this.iad = new UnifiedInterstitialAD(this, posId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // Showing as soon as the ad arrives means showAD only has to call loadAD.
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
            }, extraParams);
        }
        return this.iad;
    }
    @Override
    protected void onStop() {
        // Releases the interstitial when the screen leaves the foreground.
        if (this.iad != null) {
            this.iad.destroy();
        }
        super.onStop();
    }
    private void showAD() {
        getIAD().loadAD();
    }
    /**
     * Requests one 800x200 native ad for the position id from SplashModle; the results arrive
     * through this activity's NativeExpressADListener methods.
     */
    public void iniNevAd() {
        ADSize adSize = new ADSize(800, 200);
        this.nativeExpressAD = new NativeExpressAD(this, adSize,SplashModle.getSplashModle().getNativestxwQ(), this);
        nativeExpressAD.loadAD(1);
    }
    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        Log.i("原生广告","原生广告");
        // Destroys any earlier ad view, makes the container visible and empties it, so only the
        // newest ad is shown. It takes the first view because loadAD asked for exactly one.
        if ((this.nativeExpressADView) != null) {
            (this.nativeExpressADView).destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        this.nativeExpressADView = ads.get(0);
        container.addView(this.nativeExpressADView);
        (this.nativeExpressADView).render();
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
    public void onNoAD(AdError error) {
        // A missing native ad is only logged; the container keeps its current state.
        Log.i("原生广告",
                String.format("onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

    }

    @Override
    protected void initLoadData() {

    }
    @Override
    public void onDestroy() {
        // Releases the native ad view, which onADLoaded keeps only in this field.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the granted and denied callbacks registered in onCreate would
        // never run.
        PermisstionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Sets the toolbar title and the notice text, and sends back-button clicks to onClick, which
     * finishes the activity.
     */
    private void initTitleUI() {
        TextView tv_title = (TextView) findViewById(R.id.tool_bar_title);
        TextView text = (TextView) findViewById(R.id.text);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        tv_title.setText("相机壁纸");
        text.setText(noticeText);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
