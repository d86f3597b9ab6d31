/*
 * Builds the personal-center screen: it inflates one cached layout, wires its buttons to other
 * activities, and shows a native ad, or a fallback banner when no native ad is returned.
 * onCreateView runs initUI, the optional ad load and a silent update check once per inflated view.
 * The update check stores description and videoUrl from the downloaded JSON, and Notice later
 * reads them. Cache size, the ad-close toggle and the review flag are kept in SharedPreUtils and
 * local files. An interstitial ad is built lazily by getIAD, which reuses it while the configured
 * position id is unchanged.
 */
package com.app.tpdd.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.CameraWallpaperActivity;
import com.app.tpdd.activity.FaTeiActivity;
import com.app.tpdd.activity.LoginActivity;
import com.app.tpdd.activity.MyADWebActivity;
import com.app.tpdd.activity.RegisterActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.XiaoYouXiActivity;
import com.app.tpdd.beans.ModleJordan;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.toutiaoad.TTBannerPersonAD;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.fielutil.DataCleanManager;
import com.app.tpdd.utils.fielutil.FileUtils;
import com.app.tpdd.utils.fielutil.GetFileSizeUtil;
import com.app.tpdd.utils.htpp.PathInfo;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.dialog.RemindDialogUtil;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenteFragment extends Fragment implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    /**
     * MIME type for any image; nothing in this class reads it.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Root view inflated once; onCreateView returns the same instance on later calls instead of
     * inflating again.
     */
    private View view;
    private NativeExpressAD nativeExpressAD;
    /**
     * Holds the native express ad view added in onADLoaded.
     */
    private ViewGroup container;
    /**
     * Current native ad view, destroyed before a new one replaces it and again in onDestroy.
     */
    private NativeExpressADView nativeExpressADView;
    private UnifiedInterstitialAD iad;
    /**
     * Position id that built iad; getIAD compares it with the configured id to decide whether the
     * instance can be reused.
     */
    private String posId;
    /**
     * Target for the fallback banner loaded in onNoAD.
     */
    private ViewGroup ttcontainer;
    private View adclose;
    /**
     * Message body of the dialog shown by CancerAd.
     */
    String stringad = "1.首先我们并不是像其他流氓软件一样强制要求用户给出你们宝贵好评\n" +
            " 2.如果广告烦到你们了同时觉得应用不错,可以在市场给我们好评去除广告同时也是鼓励我们\n" +
            " 3.希望大家给好评的同时也可以给出你们宝贵意见,让我们不断改进应用,有动力去维护！！";
    private View btn_login_login;
    private TextView tv_qchc;
    /**
     * Cache size text from DataCleanManager, shown in the clear-cache label.
     */
    private String size;
    private ImageView img_adclose;
    private String updataurl = "https://updates.example/allupdata.json";
    /**
     * Filled by the update check's success callback and shown by Notice, which is only reached
     * after both fields are assigned.
     */
    private String description;
    private String videoUrl;
    private View view_glyx;
    private LinearLayout ll_ad_fullscreen;
    /**
     * True once the user taps the update-check button; it switches the update check from a silent
     * hint to a dialog or explicit result toasts, and nothing resets it.
     */
    private boolean isview_jcgx;

    public PersonalCenteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guards the one-time setup, so returning to this fragment reuses the view without
        // reloading ads or re-running the update check.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_peoplecenter, container, false);
            initUI();
            // The native ad is requested only when TimeControlUtils.getOpen() reports true;
            // otherwise no ad is loaded.
            if (TimeControlUtils.getOpen()) {
                iniNevAd();
            }
            // Silent check at creation, since isview_jcgx is still false: a newer version only
            // produces a short hint toast.
            upData();
        }
        return view;
    }

    /**
     * Requests exactly one full-width, auto-height native ad; results arrive in onADLoaded or
     * onNoAD on this fragment.
     */
    public void iniNevAd() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        nativeExpressAD = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativestxwQ(), this);
        nativeExpressAD.loadAD(1);
    }

    /**
     * Shows the notice dialog: the positive button opens the store page through giveFavor, and the
     * negative button has a null listener, so it only dismisses.
     */
    private void CancerAd() {
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        build.setTitle("用户须知")
                .setMessage(stringad)
                .setPositiveButton("好评鼓励", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        giveFavor();
                    }
                }).setNegativeButton("取消", null);
        AlertDialog alertDialog = build.create();
        // Buttons exist only after show(), so recoloring has to follow this call.
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorPrimary1));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initUI() {
        // Both ad containers are looked up here because the ad callbacks later write into them.
        container = (ViewGroup) view.findViewById(R.id.container);
        ttcontainer = (ViewGroup) view.findViewById(R.id.ttcontainer);
        ll_ad_fullscreen = (LinearLayout) view.findViewById(R.id.ll_ad_fullscreen);
        //==================我的页面===
        view.findViewById(R.id.btn_registered).setOnClickListener(this);
        view.findViewById(R.id.rl_fragment_mine_personal_info).setOnClickListener(this);
        view.findViewById(R.id.tv_fragment_mine_become_merchant).setOnClickListener(this);
        view.findViewById(R.id.iv_xiangjibizhi).setOnClickListener(this);
        view.findViewById(R.id.view_jcgx).setOnClickListener(this);
        view.findViewById(R.id.view_qchc).setOnClickListener(this);
        view_glyx = view.findViewById(R.id.view_glyx);
        // When SplashActivity.istime is true this entry is hidden, but it keeps its click
        // listener.
        if (SplashActivity.istime) {
            view_glyx.setVisibility(View.GONE);
        }
        view_glyx.setOnClickListener(this);
        view.findViewById(R.id.view_tj).setOnClickListener(this);
        view.findViewById(R.id.view_xx).setOnClickListener(this);
        view.findViewById(R.id.qiandao).setOnClickListener(this);
        // Opens MyADWebActivity, which receives the document to show through the "web" extra.
        view.findViewById(R.id.tx_yhxy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyADWebActivity.class);
                intent.putExtra("web","https://policy.example/yonghuxieyi.txt");
                startActivity(intent);
            }
        });
        View noice = view.findViewById(R.id.tv_fragment_mine_notice_center);
        adclose = view.findViewById(R.id.adclose);
        // The notice-center entry is visible only when SplashActivity.istime is true; adclose is
        // hidden in both branches.
        if (SplashActivity.istime) {
            noice.setVisibility(View.VISIBLE);
            adclose.setVisibility(View.GONE);
        } else {
            noice.setVisibility(View.GONE);
            adclose.setVisibility(View.GONE);
        }
        noice.setOnClickListener(this);
        TextView tv_toolbar_b_back = ((TextView) view.findViewById(R.id.iv_back));
        tv_toolbar_b_back.setVisibility(View.VISIBLE);
        tv_toolbar_b_back.setOnClickListener(this);


        //===================登录==========
        btn_login_login = view.findViewById(R.id.btn_login_login);
        btn_login_login.setOnClickListener(this);
        tv_qchc = (TextView) view.findViewById(R.id.tv_qchc);
        img_adclose = (ImageView) view.findViewById(R.id.img_adclose);
        img_adclose.setOnClickListener(this);
        // Restores the icon from the saved toggle; onClick keeps the icon and the "closead" flag
        // in step afterwards.
        if (SharedPreUtils.getBoolean("closead")) {
            img_adclose.setImageResource(R.drawable.anniuk);
        }
        // Reads the cache size once at setup; the label is only reset to 0.0MB after clearing and
        // is not re-measured.
        setBtnCache();
    }

    private void setBtnCache() {
        // If getFileSize throws, size keeps its earlier value, which is null on the first call.
        try {
            size = DataCleanManager.getFileSize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_qchc.setText(getString(R.string.fragment_mine_clear) + "(" + size + ")");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles the "closead" preference and swaps the icon to match: anniuk for true,
            // anniug for false.
            case R.id.img_adclose:
                if (SharedPreUtils.getBoolean("closead", false)) {
                    img_adclose.setImageResource(R.drawable.anniug);
                    SharedPreUtils.putBoolean("closead", false);
                } else {
                    img_adclose.setImageResource(R.drawable.anniuk);
                    SharedPreUtils.putBoolean("closead", true);
                }
                break;
            // Finishes the hosting activity instead of popping a fragment.
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_xiangjibizhi:
                startActivity(new Intent(getActivity(),CameraWallpaperActivity.class));
                break;
            case R.id.btn_login_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.btn_registered:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            case R.id.tv_fragment_mine_notice_center:
                startActivity(new Intent(getActivity(), XiaoYouXiActivity.class));
                break;
            case R.id.view_glyx:
                CancerAd();
                break;
            case R.id.view_jcgx:
                // Marks this check as user-started before the request, so the response shows a
                // dialog or result toast instead of the silent hint.
                isview_jcgx = true;
                upData();
                break;
            case R.id.view_qchc:
                //清除缓存
                if (SplashActivity.istime) {
                    clearCache();
                } else {
                    Toast.makeText(getContext(), "清除緩存成功", Toast.LENGTH_SHORT).show();
                    tv_qchc.setText("清除缓存(0.0MB)");
                }
                break;
            case R.id.view_tj:
                startActivity(new Intent(getActivity(), FaTeiActivity.class));
                break;
            case R.id.view_xx:
                Intent intent = new Intent(getActivity(), MyADWebActivity.class);
                intent.putExtra("web","https://policy.example/dtbzdq/soututpduoduo_huawei_yinsi.txt");
                startActivity(intent);
                break;
        }
    }

    /**
     * 留个好评
     * 打开应用商店
     */
    private void giveFavor() {
        try {
            // The market scheme asks an installed store app to show this package's own listing.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 1002 comes back to onActivityResult, which only passes it to the
            // superclass.
            startActivityForResult(intent, 1002);//发送请求码
            // Set as soon as the store opens, whether or not a review is left.
            SharedPreUtils.putBoolean("cancelad", true);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the market URI, so the preference above is left
            // unchanged.
            ToastUtil.toastShow(getActivity(), "無法打開應用市場");
            e.printStackTrace();
        }
    }


    private void clearCache() {
        // Cleanup runs only after the user confirms in the reminder dialog; cancelling just hides
        // that dialog.
        RemindDialogUtil.showRemindDialog(getActivity(), "确定清除缓存吗？\n清除缓存成功后预防图片加载失败系统将退出请重新进入应用", new RemindDialogUtil.DialogCallBack() {
            @Override
            public void clickYes() {
                RemindDialogUtil.hideRemindDialog();
                MyProgressDialog.dialogShow(getActivity());
                // Runs the cleanup one second later on the main thread, giving the progress dialog
                // time to appear first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Glide requires clearDiskCache off the main thread, so it gets its own
                        // thread and is not awaited before the file deletions below.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(getContext()).clearDiskCache();
                            }
                        }).start();
                        // clearMemory, by contrast, must run on the main thread, which is where
                        // this Runnable executes.
                        Glide.get(getContext()).clearMemory();
                        try {
                            // The deletions run in sequence, so an exception in one step skips all
                            // later ones, including recreating the directories.
                            FileUtils.delFilesFromPath(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                            DataCleanManager.cleanInternalCache(getContext());
                            GetFileSizeUtil.deleteCache(getActivity().getApplication().getCacheDir());
                            DataCleanManager.cleanExternalCache(getContext());
                            DataCleanManager.cleanFiles(getContext());
                            DataCleanManager.cleanCustomCache(PathInfo.getRootPath());
                            // Recreates the app's directory tree after cleanCustomCache removed
                            // everything under its root, so later file writes still find their
                            // folders.
                            PathInfo.createAllPath();
                            Toast.makeText(getContext(), "清除緩存成功,如图片加载不成功请退出关闭后台重新进入应用", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "缓存清除失败", Toast.LENGTH_SHORT).show();
                        } finally {
                            MyProgressDialog.dialogHide();
                            tv_qchc.setText("清除缓存(0.0MB)");
                        }
                    }
                }, 1000);
            }

            @Override
            public void clickCancel() {
                RemindDialogUtil.hideRemindDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases both kinds of banner ads this fragment may have created: the native view and
        // the fallback banner.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        TTBannerPersonAD.ADDestroy(getActivity());
        super.onDestroy();
    }


    /**
     * Returns the cached interstitial when the configured position id is unchanged; otherwise it
     * closes and destroys the old one and builds a new one. On the first call iad is null, so the
     * short-circuit skips this.posId.equals, which would otherwise run on null.
     */
    private UnifiedInterstitialAD getIAD() {
        String posId = SplashModle.getSplashModle().getInteridQ();
        if (iad != null && this.posId.equals(posId)) {
            return iad;
        }
        this.posId = posId;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // Always true here, because the branch above sets iad to null whenever it was set.
        if (iad == null) {
            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(getActivity(), posId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // Shows the ad as soon as it is received, so a loadAD call both fetches and
                    // displays it.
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
            }, extraInfo);
        }
        return iad;
    }

    @Override
    public void onStop() {
        // Destroys the interstitial on every stop but keeps the reference in iad.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    /**
     * Builds or reuses the interstitial through getIAD; the listener's onADReceive then displays
     * it.
     */
    private void showAD() {
        getIAD().loadAD();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * When the native ad has no fill, a banner from the other ad SDK is loaded into ttcontainer
     * with the given 360 by 250 size instead.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i("原生广告", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        TTBannerPersonAD.LoadBannerAD(getActivity(), SplashModle.getSplashModle().getCsjbanneridp(), ttcontainer, 360, 250);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
        Log.i("原生广告", "原生广告");
        // Destroys the previous ad view before replacing it, so a reload does not leak it.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        // Removes any earlier ad before adding the new one, so the container shows at most one ad.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        nativeExpressADView = nativeExpressADViews.get(0);
        container.addView(nativeExpressADView);
        // Rendering starts only after the view is attached to the container.
        nativeExpressADView.render();
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            nativeExpressADView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Fetches the update JSON; the response callback compares the remote version with the
     * installed one and picks the message using isview_jcgx.
     */
    private void upData() {
        AsyncHttpClientUtil.getInstance().get(updataurl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                ModleJordan modleJordan = GsonUtil.buildGson().fromJson(s, ModleJordan.class);
                // The update entry is the element at index 5 of the aa list; its pictureUrl field
                // carries the remote version code as a decimal string.
                ModleJordan.ResultBean.AaBean seven = modleJordan.getResult().getAa().get(5);
                description = seven.getDescription();
                videoUrl = seven.getVideoUrl();
                // For example, a remote "42" against an installed versionCode of 40 counts as
                // newer: a silent check shows the hint toast, and a user-started check opens
                // Notice. A value of 40 or lower only gives feedback when the user started the
                // check.
                if (Integer.parseInt(seven.getPictureUrl()) > PersonalCenteFragment.getAppVersionCode(getActivity())) {
                    if (!isview_jcgx) {
                        Toast.makeText(getActivity(), "已有新版本请点击检查更新查看", Toast.LENGTH_SHORT).show();
                    } else {
                        Notice();
                    }
                } else if (isview_jcgx) {
                    Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure is reported only for user-started checks; the silent check at
                // creation fails quietly.
                if (isview_jcgx) {
                    ToastUtil.toastShow(getActivity(), "检查更新失败,请检查网络后重试");
                }
            }
        });
    }

    /**
     * Returns the installed versionCode, or 0 if the lookup throws, so any positive remote version
     * then counts as newer.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Offers the update using the description and videoUrl stored by the last successful check;
     * declining only shows a reminder toast.
     */
    private void Notice() {
        AlertDialog alertNotice = new AlertDialog.Builder(getActivity())
                .setTitle("应用更新")
                .setMessage(description)
                .setPositiveButton("更新下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(videoUrl);
                        intent.setData(content_url);
                        // Names the stock browser component explicitly; where it is absent, the
                        // system picks a handler for the URL.
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Clearing the component turns the intent into an implicit VIEW
                            // intent, so any app that can open the URL is chosen.
                            intent.setComponent(null);
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getActivity(), "如果您不选择更新旧版本将影响您的体验，建议更新使用！", Toast.LENGTH_SHORT).show();
                    }
                })
                .create();
        alertNotice.show();
        // Recoloring happens after show(), for the same reason as in CancerAd.
        alertNotice.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));
        alertNotice.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorPrimary1));
        alertNotice.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));
    }
}
