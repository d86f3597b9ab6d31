/*
 * Shows one article passed in through Intent extras (title, body, time, picture and avatar) and,
 * when ads are enabled, loads a single native express ad into a container view. initLoadData
 * copies the extras into fields that initUI later writes into the views, so the extras must be
 * read before initViews runs. The ad listener callbacks place the loaded ad view and retry once on
 * a no-ad result while the FIRST2 flag still reads true. onDestroy releases whichever ad view is
 * current.
 */
package com.app.tpdd.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity1;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class ArticleDetailActivity extends BaseActivity1 implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {

    private ViewGroup bannerContainer;
    /**
     * The ad view currently shown in container; it is held so that a newer load or onDestroy can
     * destroy it.
     */
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;
    private ViewGroup container;

    @Override
    protected void initLoadData() {
        // Any missing extra leaves its field null, and that null is what initUI later passes to
        // the views and image loaders.
        nickname = getIntent().getStringExtra("Nickname");          //标题
        content = getIntent().getStringExtra("Content");           //内容
        createtime = getIntent().getStringExtra("CreateTime");      //日期
        headimg = getIntent().getStringExtra("HeadImg");         //头像
        picsrc = getIntent().getStringExtra("PicSrc");           //图片
    }

    private void initUI() {
        TextView ivBack = findViewById(R.id.iv_back);
        TextView toolbar = findViewById(R.id.tool_bar_title);
        // The toolbar title shows the article content, the same text as the body view.
        toolbar.setText(content);
        ivBack.setOnClickListener(this);
        mTvContent = (TextView) findViewById(R.id.text);
        TextView mTvTitle = (TextView) findViewById(R.id.name);
        TextView mTvTime = (TextView) findViewById(R.id.time);
        imageview = (ImageView) findViewById(R.id.img);
        imgpic = (ImageView) findViewById(R.id.imgpic);

        mTvContent.setText(content);
        mTvTime.setText(createtime);
        mTvTitle.setText(nickname);
        // The picture goes to R.id.img, and the avatar, through the circle loader, goes to
        // R.id.imgpic; keep this pairing when editing either view.
        ImageLoader.LoaderNetn(this, picsrc, imageview);
        ImageLoader.LoaderCircleNetHead(this, headimg, imgpic);

    }

    private ImageView imageview, imgpic;
    private TextView mTvContent;


    private String nickname, headimg, createtime, content, picsrc;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_articla_detail);
        initUI();
        TimeControlUtils.CancerAd1(ArticleDetailActivity.this);

        bannerContainer = this.findViewById(R.id.bannerContainer);
        container = this.findViewById(R.id.container);

        // An ad is requested only when all three checks pass: closead is false,
        // TimeControlUtils.getOpen() is true and randNum() returns 1. Because closead is already
        // false at this point, randNum picks from {1} and returns 1, so the third check does not
        // block here.
        if (!SharedPreUtils.getBoolean("closead")) {
            if (TimeControlUtils.getOpen()) {
                if (randNum() == 1) {
                    iniNevAd();
                }
            }
        }
    }

    private static int[] numble1;

    /**
     * Picks a random entry. With closead true the array is {1,2,3,4}, Math.random()*4 lies in
     * [0,4) and the int cast gives an index from 0 to 3, so 1 comes up about one time in four.
     * With closead false the array is {1} and the result is always 1. The static array is rebuilt
     * on every call.
     */
    public static int randNum() {

        if (SharedPreUtils.getBoolean("closead")) {
            numble1 = new int[]{1, 2, 3, 4};
        } else {
            numble1 = new int[]{1};
        }
        return numble1[(int) (Math.random() * numble1.length)];
    }

    public void iniNevAd() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // Requests one ad (count 1) with the placement id from the SplashModle singleton; this
        // activity receives every listener callback.
        nativeExpressAD = new NativeExpressAD(this, adSize, SplashModle.getSplashModle().getNativestxwQ(), this);
        nativeExpressAD.loadAD(1);
    }

    /**
     * Issues the same request as iniNevAd and is called from onNoAD for the single retry.
     */
    public void iniNevAd1() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        nativeExpressAD = new NativeExpressAD(this, adSize, SplashModle.getSplashModle().getNativestxwQ(), this);
        nativeExpressAD.loadAD(1);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onDestroy() {
        // Releases the ad view currently shown before the activity goes away.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Copies the article body to the clipboard under a plain-text label and confirms with a toast.
     */
    public void Copy() {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        clipboard.setPrimaryClip(ClipData.newPlainText("复制链接", content));
        Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭页面
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // FIRST2 defaults to true, so the first no-ad result triggers a retry. The flag is set
        // false before retrying, so a second no-ad result only logs.
        if (Boolean.valueOf(SharedPreUtils.getBoolean("FIRST2", true))) {
            SharedPreUtils.putBoolean("FIRST2", false);
            iniNevAd1();
        }
        Log.i(
                "原生广告",
                String.format(
                        "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                        adError.getErrorMsg())
        );
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("原生广告", "原生广告");
        // A previous ad view is destroyed before it is replaced, so only one ad view is held at a
        // time.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // 保证 ViewGroup 只有一个子 View
        nativeExpressADView = list.get(0);
        container.addView(nativeExpressADView);
        nativeExpressADView.render();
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
}
