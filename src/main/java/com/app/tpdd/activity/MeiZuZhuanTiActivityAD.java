/*
 * Shows Meizu special blocks in a RecyclerView through CustomZhutiAdapter and mixes native express
 * ads into the list. iniData fetches thirty blocks per request by appending a start offset to
 * listUrl. On success it appends them to mList and stores the offset in page, and when
 * TimeControlUtils.getOpen() is true and the "cancelad" preference is false, it asks for AD_COUNT
 * more ads. onADLoaded places each ad at a computed row and records it in mAdViewPositionMap, a
 * map the adapter also holds, and onADClosed uses that record to take the ad out again. The scroll
 * listener starts the next page when scrolling stops on the last row, and onDestroy destroys every
 * ad view received.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.androidbizhi.adapter.CustomZhutiAdapter;
import com.app.tpdd.modle.MeizuZhuanTiModle;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeiZuZhuanTiActivityAD extends AppCompatActivity implements NativeExpressAD.NativeExpressADListener {
    /**
     * Number of ads asked for in each load request.
     */
    public static final int AD_COUNT = 10;
    /**
     * Ad i, counted over all batches, is placed at FIRST_AD_POSITION + ITEMS_PER_AD * i. With 10 ads that gives positions 1,
     * 6, 11 ... up to 46.
     */
    public static int FIRST_AD_POSITION = 1;
    public static int ITEMS_PER_AD = 5;
    private static final String TAG = "原生";
    private NativeExpressAD mADManager;
    private List<NativeExpressADView> mAdViewList;
    private CustomZhutiAdapter mAdapter;
    /**
     * Maps each ad view to the row it was inserted at. The same map is passed to the adapter, and
     * its size counts the ads placed so far, which onADLoaded uses as the base index for a new
     * batch.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Start offset of the last batch that loaded; it is set only on a successful response that
     * carries blocks.
     */
    int page = 0;
    /**
     * Set while a block request is in flight; the scroll listener starts no further load while it
     * is true.
     */
    private boolean mLoading = false;
    String listUrl = "http://api-theme.meizu.com/wallpapers/" +
            "public/v4.1/special/layout?os=3&mzos=7.0&screen_size=10x10&language=zh-CN&locale=c&country=&imei=86000000&sn=A000&device_model=M&uid=1000&firmware=Fly&v=5&vc=2&net=wifi&max=30&start=";
    /**
     * All loaded blocks in arrival order. The list is handed to the adapter constructor, so
     * appends made here show up after notifyDataSetChanged.
     */
    List<MeizuZhuanTiModle.ValueBean.BlocksBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_artical1);

        // iniUI runs first so that mAdapter exists before the first response calls
        // notifyDataSetChanged on it.
        iniUI();
        TimeControlUtils.CancerAd1(this);
        iniData(page);
    }

    private void iniUI() {
        ((TextView) findViewById(R.id.tool_bar_title)).setText("主题壁纸");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.listview);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new CustomZhutiAdapter(this, mList, mAdViewPositionMap, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mList directly, and only the block's first data entry
                // supplies the detail id.
                MeizuZhuanTiModle.ValueBean.BlocksBean.DataBean dataBean = mList.get(position).getData().get(0);
                int id1 = dataBean.getId();
                startActivity(new Intent(MeiZuZhuanTiActivityAD.this, MeizuZhuanTiDetailActivity.class)
                        .putExtra("id", id1 + ""));

                TimeControlUtils.aDLoadFailStartSplashADActivity(MeiZuZhuanTiActivityAD.this);
            }

        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //当RecyclerView停在屏幕上不再滚动时
                    int listPosition;  //RecyclerView的定位
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    // GridLayoutManager is tested before LinearLayoutManager because it is a
                    // subclass of it; either way, findLastVisibleItemPosition gives the last
                    // visible row.
                    if (layoutManager instanceof GridLayoutManager) {
                        //当使用GridLayoutManager时，使用 GridLayoutManager 的 findLastVisibleItemPosition 方法，获取列表中最后一项的位置。
                        listPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        //当使用LinearLayoutManager时，使用 LinearLayoutManager 的 findLastVisibleItemPosition 方法，获取列表中最后一项的位置。
                        listPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        //当使用StaggeredGridLayoutManager时，使用 findLastVisibleItemPositions 方法，将最后一项的位置值保存在数组中。
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        //获取数组中的最大值，即为最后一项的位置
                        listPosition = findMax(lastPositions);
                    } else {
                        // NO_POSITION is -1, so with any other layout manager the bottom check
                        // matches only when the list reports zero items.
                        listPosition = RecyclerView.NO_POSITION;
                    }
                    //判断是否滚动到底部
                    if (!mLoading && listPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //加载更多功能的代码
                        int num = mList.isEmpty() ? 0 : page + 30;
                        // The next offset is page plus thirty, or 0 before anything is shown. From
                        // page 0 with rows loaded it requests start=30, and then start=60 once
                        // page has become 30.
                        iniData(num);
                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    //找到数组中的最大值
    private int findMax(int[] lastVisibleItemPositions) {
        // Index 0 is read first, so the array must not be empty; for spans ending at rows 7 and 9
        // the result is 9.
        int max = lastVisibleItemPositions[0];
        for (int value : lastVisibleItemPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(-1, -2);
        // A new manager is built on each call and replaces the previous one in mADManager; results
        // come back to this activity through onADLoaded or onNoAD.
        mADManager = new NativeExpressAD(this, adSize, SplashModle.getSplashModle().getNativestxwQ(), MeiZuZhuanTiActivityAD.this);
        mADManager.loadAD(AD_COUNT);

    }

    @Override
    protected void onDestroy() {
        // mAdViewList holds the ad views from every batch, including ones that were never placed,
        // so all of them are destroyed here before super.onDestroy.
        if (null != mAdViewList) {
            for (NativeExpressADView adView : mAdViewList) {
                adView.destroy();
            }
        }
        super.onDestroy();
    }


    private void iniData(final int page) {
        if (TimeControlUtils.isSetWifiProxy(MeiZuZhuanTiActivityAD.this)) {
            Toast.makeText(MeiZuZhuanTiActivityAD.this, "当前网络异常！！", Toast.LENGTH_SHORT).show();
            return;
        }
        mLoading = true;
        AsyncHttpClientUtil.getInstance().get(listUrl + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                mLoading = false;
                String s = new String(responseBody);
                MeizuZhuanTiModle meizuZhuanTiModle = GsonUtil.buildGson().fromJson(s, MeizuZhuanTiModle.class);
                List<MeizuZhuanTiModle.ValueBean.BlocksBean> blocks = meizuZhuanTiModle.getValue().getBlocks();
                if (blocks == null) {
                    return;
                }

                // The offset is recorded before the blocks are appended, and only when the
                // response carried blocks.
                MeiZuZhuanTiActivityAD.this.page = page;
                mList.addAll(blocks);
                // Ads are requested after every successful page, so each page can bring in another
                // batch of ads.
                if (TimeControlUtils.getOpen() && !SharedPreUtils.getBoolean("cancelad")) {
                    initNativeExpressAD();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mLoading = false;
                Toast.makeText(MeiZuZhuanTiActivityAD.this, "当前网络异常！！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onNoAD(AdError adError) {
        // A failed ad load is only logged, and the list keeps showing its blocks without new ads.
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e(TAG, "onADLoaded: " + adList.size());
        // Each load adds its batch to the kept list.
        if (mAdViewList == null) {
            mAdViewList = new ArrayList<>();
        }
        // Counting earlier placements shifts the formula, so a new batch continues from where the
        // last one stopped.
        int placed = mAdViewPositionMap.size();
        mAdViewList.addAll(adList);
        for (int i = 0; i < adList.size(); i++) {
            // Example: with 30 blocks, a first batch of 10 gets rows 1, 6 ... 46, and only rows 1
            // to 26 are placed. After 60 blocks, the next batch starts at 1 + 5 * 6 = 31 and
            // places rows 31 to 56.
            int position = FIRST_AD_POSITION + ITEMS_PER_AD * (placed + i);
            // Rows at or past the block count are skipped and not recorded, so they do not raise
            // the placed count used by the next batch.
            if (position < mList.size()) {
                mAdViewPositionMap.put(adList.get(i), position); // 把每个广告在列表中位置记录下来
                mAdapter.addADViewToPosition(position, adList.get(i));
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        // The render, exposure, click and left-application callbacks only log.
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

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.e(TAG, "onADClicked: " + adView.toString());

    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.e(TAG, "onADClosed: " + adView.toString());
        if (null != mAdapter) {
            // The row comes from the map filled in onADLoaded, and the adapter is given both that
            // row and the view.
            int position = mAdViewPositionMap.get(adView); // remove之前先把adView的位置记录下来
            mAdapter.removeADView(position, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());

    }

}
