/*
 * Shows a vertical list of video entries parsed from bundled JSON, opens a tapped entry's video
 * URL in BasketWebActivity, and mixes native express ads into the list. onCreateView builds
 * everything once: iniUI sets up the title and RecyclerView, iniJson fills mList, iniUII creates
 * the adapter and listeners, and initNativeExpressAD requests ads unless the "cancelad" preference
 * is set. The ad SDK later calls back into this fragment, and onADLoaded works out ad slots,
 * records them in mAdViewPositionMap (which the adapter also holds) and hands each ad to the
 * adapter. Reaching the last item while the list is idle appends another shuffled batch parsed
 * from an embedded JSON literal.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.BasketWebActivity;
import com.app.tpdd.adapter.CustomAdapter1;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.MnModle;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.SharedPreUtils;
import com.mygeneral.utils.GsonUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own NativeExpressAD listener, so every ad lifecycle callback below runs on
 * this instance and works on the same list, map and adapter.
 */
public class ArticalFragment extends Fragment implements NativeExpressAD.NativeExpressADListener {


    /**
     * The RecyclerView and its linear layout manager are assigned in iniUI and must exist before
     * iniUII attaches the adapter and listeners.
     */
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;

    LayoutInflater inflater;
    /**
     * Created in iniUII; LoadJson, onADLoaded and onADClosed all call into it, so they depend on
     * iniUII having run first.
     */
    public CustomAdapter1 mAdapter;
    /**
     * Root view kept across calls to onCreateView; once it is non-null the same view is returned
     * and the data, adapter and ad request are not built again.
     */
    private View view;
    private static final String TAG = "原生";

    /**
     * 每次拉取的广告数量, 媒体可以自定义
     */
    public static final int AD_COUNT = 10;

    /**
     * 从第几个Item开始插入广告, 媒体可以自定义
     */
    public static int FIRST_AD_POSITION = 2;

    /**
     * 每几个Item后面插入一个广告, 媒体可以自定义
     */
    public static int ITEMS_PER_AD = 5;

    /**
     * 广告view在列表中的位置
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();

    /**
     * Ad loader, created only when ads are not cancelled; it stays null otherwise.
     */
    private NativeExpressAD mADManager;

    /**
     * Set in onADLoaded and kept so onDestroy can destroy every loaded ad view; it is null until a
     * load succeeds, which onDestroy checks.
     */
    private List<NativeExpressADView> mAdViewList;
    /**
     * Content items shown by the adapter; iniJson and LoadJson only append to it, while the click
     * listener and the ad slot check read it. The adapter is given this same list instance.
     */
    List<MnModle.ResultBean.AaBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        // Building only on the first call keeps the items, adapter and ad request from being
        // duplicated when the fragment's view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_artical1, container, false);
            iniUI();

            // Data is loaded before iniUII so the adapter starts with the initial items already in
            // mList.
            iniJson(Constant.gaoxiaoJson);
            iniUII();
            // Ads are requested only when the boolean preference "cancelad" is false, and only
            // after iniUII, because onADLoaded needs mAdapter.
            if (!SharedPreUtils.getBoolean("cancelad")) {
                initNativeExpressAD();
            }
        }

        return view;

    }


    /**
     * Wires the adapter to the list and installs the tap and load-more listeners; it reads
     * mRecyclerView, so iniUI must run first.
     */
    private void iniUII() {
        // The adapter receives mList in two arguments plus the shared position map, so later
        // changes to either reach it after a notify call.
        mAdapter = new CustomAdapter1(getActivity(), mList, mAdViewPositionMap, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getActivity(), BasketWebActivity.class);
                // The clicked position indexes mList directly, and that item's video URL is passed
                // under the "web" extra.
                intent.putExtra("web", mList.get(position).getVideoUrl());
                startActivity(intent);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The end check runs only when scrolling settles, once per stop, rather than on
                // every onScrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // The computed position is compared with itemCount - 1 below; when the last
                    // adapter item is visible, LoadJson parses the same embedded literal again, so
                    // each stop at the bottom appends another shuffled copy of those entries.
                    int lastVisibleItemPosition = -1;
                    // GridLayoutManager is tested before LinearLayoutManager because it is a
                    // subclass of it; iniUI installs a plain LinearLayoutManager, so the second
                    // branch is the one normally taken.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // A staggered layout reports one last visible position per span, so the
                        // largest of them stands for the list's last visible item.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
// 判断是否滚动到底部
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //加载更多功能的代码
                        LoadJson("{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"title\":\"美女热舞-宠儿\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085971CD6B00000157BF0999AB\",\"videoUrl\":\"http://player.youku.com/embed/XMjkxNjY1ODU1Mg\"},{\"title\":\"C哩C哩 美女热舞c哩c哩《Panama》 终于找到完整的版本了\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054201015A0AC85C8B32557E7EC3E0CE\",\"videoUrl\":\"http://player.youku.com/embed/XMzE1NzYwNjc2NA\"}," +
                                "{\"title\":\"Melody丶洋芋灬（6180000）13美女热舞\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/05420408548928BA6A0A4746E0963096\",\"videoUrl\":\"http://player.youku.com/embed/XODQ2MzQyNDIw\"},{\"title\":\"【乐翼美女热舞】20171020YY女主播小迷糊(01)\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/0542040859EA94F1000001231A04909C\",\"videoUrl\":\"http://player.youku.com/embed/XMzA5OTUyMjE1Mg\"},{\"title\":\"YY美女热舞\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/0542040859C011CD0000013F3006AC32\",\"videoUrl\":\"http://player.youku.com/embed/XMzAzMTcwMzQ1Ng\"},{\"title\":\"Melody丶洋芋灬（6180000）4美女热舞\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085482AA106A0A4004E23D1849\",\"videoUrl\":\"http://player.youku.com/embed/XODQyODEwOTM2\"},{\"title\":\"乐翼美女热舞20171127紧身纸巾女主播鱼baby(03)\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085A1D766E00000151F808B64E\",\"videoUrl\":\"http://player.youku.com/embed/XMzE5MTQwNTUzNg\"},{\"title\":\"【舞艺吧 惠子】两首竖版 主播美女热舞\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054201015A0B6A2E8B324C7E1B9A443A\",\"videoUrl\":\"http://player.youku.com/embed/XMzE1ODEwMjkwOA\"},{\"title\":\"【乐翼美女热舞】20171112YY女主播优米(04)\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085A0941B4000001281805E65B\",\"videoUrl\":\"http://player.youku.com/embed/XMzE1NDY5NzUzMg\"},{\"title\":\"美女热舞-雨宝\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085A056D5C00000125EC06CB47\",\"videoUrl\":\"http://player.youku.com/embed/XMzE0ODc3NTExMg\"},{\"title\":\"韩国bj韩国美女热舞韩国美女主播美丽感韩国美女7_(2)69-1\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085A0575630000011590063AF0\",\"videoUrl\":\"http://player.youku.com/embed/XMzE0ODg1OTIyOA\"},{\"title\":\"花椒美女热舞直播)\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/0542040859E318F30000010278022F5A\",\"videoUrl\":\"http://player.youku.com/embed/XMzA4NzEwOTQwNA\"},{\"title\":\"美女热舞-点心\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085A001D201C67E130A50A2173\",\"videoUrl\":\"http://player.youku.com/embed/XMzEzODQ0NDc2OA\"},{\"title\":\"【乐翼美女热舞】20170921YY女主播小耳朵(02)\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/0542040859C49D5300000136010EE95C\",\"videoUrl\":\"http://player.youku.com/embed/XMzAzODg4ODAxNg\"},{\"title\":\"美女热舞神仙水咚咚咚nz0\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085864AF1B6A0A40046135F63B\",\"videoUrl\":\"http://player.youku.com/embed/XMTg4OTEyMjY3Ng\"},{\"title\":\"韩国美女主播牛仔裤性感热舞\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085974861200000114C505478F\",\"videoUrl\":\"http://player.youku.com/embed/XMjkxNDI2MzE4MA\"},{\"title\":\"女主播学生装荷恩韩国美女主播BJ米娜女主播学生\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/0542040859B547C300000133E003EE5B\",\"videoUrl\":\"http://player.youku.com/embed/XMzAxNjg4MTI2NA\"},{\"title\":\"韩国女主播伊素婉热舞韩国美女主播热舞 剪辑\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/0542040859EAD0650000015F570B350D\",\"videoUrl\":\"http://player.youku.com/embed/XMzEwMDA4Mzg5Ng\"},{\"title\":\"韩国美女主播 尹素碗126\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085734123B6A0A430454DB84A3\",\"videoUrl\":\"http://player.youku.com/embed/XMTU2NzI0MzMwOA\"},{\"title\":\"韩国美女主播半露手捂防走光\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085789A1426A0A4604CD3BC8D4\",\"videoUrl\":\"http://player.youku.com/embed/XMTY0NjM5NjM1Mg\"},{\"title\":\"【韩国美女】韩国主播性感舞5\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/05420408586F4A516A0A470466E58BFA\",\"videoUrl\":\"http://player.youku.com/embed/XMTkxOTMwMzk4NA\"},{\"title\":\"韩国美女主播朴仔惠\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/05420101569D95FB6A0A40048F52E324\",\"videoUrl\":\"http://player.youku.com/embed/XMTQ1MDAyNjk5Mg\"},{\"title\":\"韩国美女主播截取片段\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/05420408570C11046A0A49045EE4CD1C\",\"videoUrl\":\"http://player.youku.com/embed/XMTUzMTY4MzU4MA\"},{\"title\":\"韩国美女主播 金高恩 战旗LIVE回放\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085864D6256A0A40045126532F\",\"videoUrl\":\"http://player.youku.com/embed/XMTg4OTMyMzUyOA\"},{\"title\":\"韩国美女主播金艺娜诱惑直播舞蹈\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/0542040857443CB46A0A4B047364CFCF\",\"videoUrl\":\"http://player.youku.com/embed/XMTU4MjcxMDg0MA\"},{\"title\":\"韩国美女主播 钟淑 直播间热舞 甜美诱惑宅男\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/0542010157C2D00C6A0A49045DE73068\",\"videoUrl\":\"http://player.youku.com/embed/XMTcwMzU3OTM3Ng\"},{\"title\":\"最诱惑韩国美女主播(31)\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/0542040858EA6A28000001955D0CDF9C\",\"videoUrl\":\"http://player.youku.com/embed/XMjcwMzk0Njg0OA\"},{\"title\":\"韩国最美女主播闺房热舞大秀蛮腰诱惑无极限\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/05420101573DA4206A0A49045E2F9A3A\",\"videoUrl\":\"http://player.youku.com/embed/XMTU3NjMxMjY3Mg\"},{\"title\":\"诱惑白嫩好皮肤韩国美女火辣热舞-女主播热舞\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/0542040856D947AC6A0A3F044AC40775\",\"videoUrl\":\"http://player.youku.com/embed/XMTQ4OTc2MTM0NA\"},{\"title\":\"韩国女主播红藻最 内衣短裙诱惑甜美\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/05420408571066426A0A42473453AE1A\",\"videoUrl\":\"http://player.youku.com/embed/XMTU0MjA3ODM0NA\"},{\"title\":\"韩国美女主播性感超短裙热舞，公然在直播间卖萌搞怪\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/0542040859C9F2FD000001171E06B6AD\",\"videoUrl\":\"http://player.youku.com/embed/XMzA0ODI4ODc4NA\"},{\"title\":\"顶级热舞热舞美女热舞韩国美女主播韩国美女主播\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/0542040859F1964F00000157AC04E29D\",\"videoUrl\":\"http://player.youku.com/embed/XMzExMTkzMDUzNg\"},{\"title\":\"韩国无内衣BJ女主播朴佳琳热舞韩国美女白嫩\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/05420408597B2F3100000128E003E448\",\"videoUrl\":\"http://player.youku.com/embed/XMjkyODcyNjgzMg\"},{\"title\":\"韩国美女主播热舞, 气质是真的好!\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/05420101599ACDD6ADC95B8F54B405AA\",\"videoUrl\":\"http://player.youku.com/embed/XMjk4MzQ3MjYzMg\"},{\"title\":\"韩国美女主播紧身裙热舞直播bj热舞0)\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085992ADA5000001094F028E7B\",\"videoUrl\":\"http://player.youku.com/embed/XMjk3MTc2MDUzNg\"},{\"title\":\"Afreecatv 韩国女主播 美女热舞\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054201015976C8BF8B79DC89458C4DA0\",\"videoUrl\":\"http://player.youku.com/embed/XMjkxODI1ODIwMA\"},{\"title\":\"韩国美女主播牛仔裤性感热舞\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085974861200000114C505478F\",\"videoUrl\":\"http://player.youku.com/embed/XMjkxNDI2MzE4MA\"},{\"title\":\"伊素婉荷恩韩国美女主播热舞 韩国美女主播李秀彬\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/05420408598EC85B0000011EA30746BB\",\"videoUrl\":\"http://player.youku.com/embed/XMjk2Mzc3MTk4MA\"},{\"title\":\"yy主播24064慢热720161108 性感美女美女热舞\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/054204085831E4156A0A4104774B710D\",\"videoUrl\":\"http://player.youku.com/embed/XMTgyNzQ2OTQyOA\"},{\"title\":\"韩国女主播韩国女主播热舞内衣\",\"description\":\"\",\"pictureUrl\":\"https://vthumb.ykimg.com/05420408582429E36A0A470477CC07C8\",\"videoUrl\":\"http://player.youku.com/embed/XMTgxMzY3NzY1Ng\"}],\"flag\":1}}");
                    }

                }
            }
        });
    }

    /**
     * Returns the largest entry, for example {4, 9, 7} gives 9; it reads lastPositions[0] first,
     * so the array must not be empty.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;

    }


    @Override
    public void onDestroy() {
        // Each loaded ad view is destroyed before the fragment's own teardown; if no ads ever
        // loaded, mAdViewList is null and the loop is skipped.
        if (mAdViewList != null) {
            for (NativeExpressADView ad : mAdViewList) {
                ad.destroy();
            }
        }
        super.onDestroy();
    }

    private void initNativeExpressAD() {
        // 宽度撑满，高度自适应
        ADSize adSize = new ADSize(-1, -2);

        // The placement id comes from SplashModle's shared instance, and loadAD asks for AD_COUNT
        // (10) ads; results arrive later in onADLoaded or onNoAD.
        mADManager = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativestxwQ(), this);
        mADManager.loadAD(AD_COUNT);
    }

    /**
     * Parses the JSON into MnModle, shuffles the parsed items in place so the starting order
     * varies, and appends them to mList without a notify, since it runs before the adapter exists.
     */
    private void iniJson(String gaoxiaoJson) {

        MnModle modle = GsonUtil.buildGson().fromJson(gaoxiaoJson, MnModle.class);
        List<MnModle.ResultBean.AaBean> aa = modle.getResult().getAa();
        Collections.shuffle(aa);
        mList.addAll(aa);

    }

    /**
     * Same parse, shuffle and append as iniJson, but it then calls notifyDataSetChanged, so it
     * must only run after iniUII has set mAdapter; here it is called only from the scroll listener
     * that iniUII installs.
     */
    private void LoadJson(String gaoxiaoJson) {

        MnModle modle = GsonUtil.buildGson().fromJson(gaoxiaoJson, MnModle.class);
        List<MnModle.ResultBean.AaBean> aa = modle.getResult().getAa();
        Collections.shuffle(aa);
        mList.addAll(aa);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Finds the toolbar title and list views inside the cached root view, so view must already be
     * inflated.
     */
    private void iniUI() {
        TextView title = (TextView) view.findViewById(R.id.tool_bar_title);
        title.setVisibility(View.VISIBLE);
        // Title text comes from a string resource, and the back button is hidden.
        title.setText(getString(R.string.fragment_video_funvedio));
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);


        // The layout manager is set here, before iniUII attaches the adapter.
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

    }

    /**
     * When no ads are available only a log entry is written; the list stays content-only and
     * mAdViewList stays null.
     */
    @Override
    public void onNoAD(AdError error) {
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {

        Log.e(TAG, "onADLoaded: " + adList.size());
        // The whole returned list is kept, including ads that get no slot, so onDestroy destroys
        // all of them.
        mAdViewList = adList;

        /*
         * 按固定频率在列表中插广告，即每间隔若干条内容后加入一条广告
         */
        for (int i = 0; i < mAdViewList.size(); i++) {
            // Slots follow FIRST_AD_POSITION + ITEMS_PER_AD * i, so with the defaults ads go at 2,
            // 7, 12, 17 and so on. A slot is used only if it is below mList.size(); with 40 items
            // and 10 ads, slots 2 to 37 take eight ads and slots 42 and 47 are skipped.
            int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if (position < mList.size()) {
                // onADClosed later reads this map to find the position to remove.
                mAdViewPositionMap.put(mAdViewList.get(i), position); // 把每个广告在列表中位置记录下来
                mAdapter.addADViewToPosition(position, mAdViewList.get(i));
            }
        }

        // A single notify after all insertions refreshes the list once, instead of once per ad.
        mAdapter.notifyDataSetChanged();


    }

    /**
     * Render, exposure, click and leave-app events are only logged; they change no list or ad
     * state.
     */
    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.e(TAG, "onRenderFail: " + adView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.e(TAG, "onRenderSuccess: " + adView.toString());

    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.e(TAG, "onADExposure: " + adView.toString());
    }

    /**
     * Closing an ad removes it from the adapter at the position recorded for it in onADLoaded; the
     * mAdapter check skips removal if the adapter was never created.
     */
    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.e(TAG, "onADClosed: " + adView.toString());
        if (mAdapter != null) {
            int removedPosition = mAdViewPositionMap.get(adView);
            mAdapter.removeADView(removedPosition, adView);
        }
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.e(TAG, "onADClicked: " + adView.toString());
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());
    }

    @Override
    public void onResume() {
        // MobclickAgent.onResume and onPause are paired with the fragment's resume and pause, so
        // analytics records the visible period against the host activity.
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getActivity());
        super.onPause();
    }
}
