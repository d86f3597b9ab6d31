/*
 * Searches Baidu images for the word passed in the intent extra "titel" and shows the results in a
 * three-column staggered grid, fetching further pages of 30 when the user scrolls to the end or
 * pulls up from the bottom. A three-way switch keeps the grid for tab 0 and hides it for tabs 1
 * and 2, which show search fragments created on first selection in R.id.Container. Tapping a
 * thumbnail opens an image pager over every loaded result. The pager offset is shared by the
 * scroll listener and the pull-up refresh, and it is moved back when a request is skipped or
 * fails. Unless preference flags turn it off, an interstitial ad is loaded in onCreate and shown
 * as soon as it arrives.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.adapter.BaiduAdapter;
import com.app.tpdd.fragment.Search360ragment;
import com.app.tpdd.fragment.SearchSougouFragment;
import com.app.tpdd.modle.BaiduPicModel;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity1;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.kingja.switchbutton.SwitchMultiButton;

public class SearchBaiduPicActivity extends BaseActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Rebuilt on each randNum call: four entries when the "closead" preference is true, one entry
     * otherwise.
     */
    private static int[] numble1;
    /**
     * Stays 0, so onCreate and the tv_share click always request the first page; later pages use
     * pager. The SearchData parameter of the same name hides this field inside that method.
     */
    int page = 0;
    private NativeExpressADView nativeExpressADView;
    private RelativeLayout bannerRelativeLayout;
    private View view_bannerContainer;
    private NativeExpressAD nativeExpressAD;
    ViewGroup bannerContainer;
    /**
     * The search word, sent as the "word" parameter. SearchData may append "图片" to it once, and
     * each fragment copies the value it holds when that fragment is first created.
     */
    private String titel;
    /**
     * Limits the "图片" suffix to one retry, so repeated non-JSON replies cannot start an endless
     * chain of requests.
     */
    private boolean titelExtended;
    private FragmentManager fm;
    private Search360ragment search360ragment;
    private SearchSougouFragment searchSougouFragment;
    String[] tabTexts1 = {"百度图片", "360图片", "搜狗图片"};
    private TextView tvview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        titel = getIntent().getStringExtra("titel");
        // Must run before SearchData and before any tab switch, because the HTTP callback and
        // onSwitch use srlForum and myAdapter, which are set here.
        iniUI();
        view_bannerContainer = findViewById(R.id.bannerContainer);
        bannerRelativeLayout = findViewById(R.id.bannerRelativeLayout);
        SwitchMultiButton mSwitchMultiButton = (SwitchMultiButton) findViewById(R.id.switchmultibutton3);
        mSwitchMultiButton.setText(tabTexts1).setOnSwitchListener(onSwitchListener);
        fm = getSupportFragmentManager();
        SearchData(page);
        // 广告
        boolean cancelad = SharedPreUtils.getBoolean("cancelad");
        // The ad is skipped when "cancelad" is set. Otherwise it needs both
        // TimeControlUtils.getOpen and CancerAd1 to be true. The two randNum results are
        // discarded, so their only effect is on numble1 and whatever Constant.randNum changes.
        if (!cancelad) {
            Constant.randNum();
            boolean b2 = TimeControlUtils.getOpen();
            if (b2) {
                randNum();
                if (TimeControlUtils.CancerAd1(this)) {
                    showAD();
                }
            }
        }
    }
    /**
     * Picks a uniformly random entry of numble1. Example: with "closead" true the length is 4, and
     * Math.random() = 0.6 gives 2.4, index 2, return 3. Math.random() is below 1, so the index
     * never reaches the length.
     */
    public static int randNum() {
        boolean closead = SharedPreUtils.getBoolean("closead");
        if (closead) {
            numble1 = new int[]{1, 2, 3, 4};
        } else {
            numble1 = new int[]{1};
        }
        Double ran = Math.random() * numble1.length;
        return numble1[ran.intValue()];
    }

    /**
     * Switches between the grid and the two fragments. The grid is a sibling view, not a fragment,
     * so its visibility is set here rather than in setTabSelection.
     */
    private SwitchMultiButton.OnSwitchListener onSwitchListener = new SwitchMultiButton.OnSwitchListener() {
        @Override
        public void onSwitch(int position, String tabText) {
            // Tab 0 shows the list and hides the other tabs' fragments. The other tabs hide it and
            // show their fragment instead.
            if (position == 0) {
                srlForum.setVisibility(View.VISIBLE);
                setTabSelection(0);
            } else if (position == 1) {
                srlForum.setVisibility(View.GONE);
                setTabSelection(1);
            } else {
                srlForum.setVisibility(View.GONE);
                setTabSelection(2);
            }
        }
    };

    /**
     * Hides both fragments in one transaction, then adds or shows only the chosen one. For
     * position 0 both stay hidden, and the caller has already made the grid visible.
     */
    private void setTabSelection(int position) {
        // 创建一个FragmentTransaction对象，用于对Fragment执行操作
        FragmentTransaction transaction = fm.beginTransaction();
        // 先隐藏所有fragment，防止重叠
        hideFragment(transaction);
        // 接下来判断点击到哪个位置，就将对应的Fragment显示出来
        switch (position) {
            case 0:
                break;
            case 1:

                // The fragment receives titel as it stands at this moment, so a "图片" suffix added
                // afterwards does not reach it.
                if (search360ragment == null) {
                    // 如果search360ragment为空，则创建一个并添加到界面上
                    search360ragment = Search360ragment.newInstance(titel);
                    transaction.add(R.id.Container, search360ragment);
                }
                // 一旦Fragment创建之后就会重用Fragment，而不会再重新创建
                transaction.show(search360ragment);
                break;
            case 2:
                if (searchSougouFragment == null) {
                    // 如果searchSougouFragment为空，则创建一个并添加到界面上
                    searchSougouFragment = SearchSougouFragment.newInstance(titel);
                    transaction.add(R.id.Container, searchSougouFragment);
                } else {
                    // 一旦Fragment创建之后就会重用Fragment，而不会再重新创建
                    transaction.show(searchSougouFragment);
                }
                break;
        }
        // 提交事务
        transaction.commit();
    }

    /**
     * 将搜狗和360的Fragment隐藏起来，防止布局中间重叠
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Each fragment exists only after its tab has been selected once, so either reference can
        // still be null here.
        if (searchSougouFragment != null) {
            transaction.hide(searchSougouFragment);
        }
        if (search360ragment != null) {
            transaction.hide(search360ragment);
        }
    }

    private UnifiedInterstitialAD iad;
    private String posId;

    /**
     * 插屏2.0
     */
    private UnifiedInterstitialAD getIAD() {
        // Reuses the cached interstitial only while the position id from SplashModle is unchanged.
        // Otherwise it closes and destroys the old one and builds a new one. posId is set whenever
        // iad is set, so the equals call never sees a null posId.
        String interidQ = SplashModle.getSplashModle().getInteridQ();
        if (this.iad != null) {
            if (posId.equals(interidQ)) {
                return iad;
            }
        }
        posId = interidQ;
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        // Always true by this point, because the block above has just cleared any previous
        // instance.
        if (this.iad == null) {
            Map<String, String> map = new HashMap<>();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            this.iad = new UnifiedInterstitialAD(SearchBaiduPicActivity.this, interidQ, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {

                    // Shows the interstitial as soon as it is received, so calling loadAD through
                    // showAD is enough to display it. The custom download-confirm listener is
                    // attached only when the helper's flag enables it.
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
            }, map);
        }
        return this.iad;
    }

    @Override
    protected void onStop() {
        // Releases the interstitial each time the activity stops.
        if (this.iad != null) {
            this.iad.destroy();
        }
        super.onStop();
    }

    /**
     * Only starts the load; the ad is displayed later from onADReceive.
     */
    private void showAD() {
        getIAD().loadAD();
    }


    @Override
    protected void onDestroy() {
        // Releases the native express view, if one was loaded, before the activity is torn down.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError adError) {
        Log.e("原生广告", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Destroys any earlier view, makes the banner container visible and empties it, then adds
        // and renders only the first view in the list.
        Log.e("原生广告", "原生广告");
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (bannerContainer.getVisibility() != View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        nativeExpressADView = list.get(0);
        bannerContainer.addView(nativeExpressADView);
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

    private EditText mEditText;
    private RecyclerView mListView;
    private SwipyRefreshLayout srlForum;
    /**
     * rn=30 asks for 30 results per request. SearchData sends the word through its params and
     * appends pn as the result offset, which is why pager moves in steps of 30.
     */
    String url = "http://image.baidu.com/search/index?tn=resultjson&ie=utf-8&rn=30";
    /**
     * The adapter is built on mList itself, so addAll followed by notifyDataSetChanged is enough
     * to show new items. Pages accumulate until the clear action empties the list.
     */
    private BaiduAdapter myAdapter;
    List<BaiduPicModel.DataBean> mList = new ArrayList<>();

    private void iniUI() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        bannerContainer = findViewById(R.id.bannerContainer);
        srlForum = (SwipyRefreshLayout) this.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        mListView = this.findViewById(R.id.list);
        // Three columns. This is why the scroll listener below takes its
        // StaggeredGridLayoutManager branch.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mListView.setLayoutManager(staggeredGridLayoutManager);
        myAdapter = new BaiduAdapter(this, mList);
        mListView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new BaiduAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Builds parallel lists of image URL and source URL over every loaded item, so the
                // tapped position selects the same item inside the pager.
                ArrayList<String> data = new ArrayList<>();
                ArrayList<String> data1 = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    data.add(mList.get(i).getObjURL());
                    data1.add(mList.get(i).getFromURL());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(data, data1)//图片数据List<String> list
                        .setPosition(position)//图片下标（查看第几张）
                        .setDownloadPath(getString(R.string.app_name))//图片下载地址
                        .setIsShowNumber(true)//使用数字下标显示，否则小圆点显示
                        .needDownload(true)//是否开启下载图片功能
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity1.startActivity(SearchBaiduPicActivity.this, config);
            }
        });
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks only when scrolling stops. Example: with three spans and last positions
                // {57, 59, 58}, findMax gives 59. With 60 items, 59 equals 60 - 1, so the next
                // page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                        lastVisibleItemPosition = findMax(into);
                    }
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // pager is advanced before the request is sent. SearchData moves it back
                        // if the request is skipped or fails.
                        int count = pager + 30;
                        pager = count;
                        SearchData(count); // 加载更多数据
                        // Only stops the indicator; the request is still running at this point.
                        srlForum.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Result offset of the latest page requested after the first one, moving in steps of 30.
     */
    int pager = 0;

    /**
     * 返回数组中的最大值
     */
    private int findMax(int[] positions) {
        // Expects at least one element; here the array length is the span count, 3.
        int max = positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Requests one page at the given offset and appends its results to mList. A reply that is not
     * JSON triggers one retry with the extended word.
     */
    private void SearchData(final int page) {
        // When a proxy is detected, no request is sent. Example: pager = 60 and SearchData(60) is
        // refused, so pager goes back to 30 and the next trigger asks for 60 again. Page 0 never
        // moves pager.
        boolean setWifiProxy = TimeControlUtils.isSetWifiProxy(this);
        if (setWifiProxy) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            if (page > 0 && page == pager) {
                pager = page - 30;
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.put("word", titel);
        // The offset goes into the URL as pn, and the word is sent through params.
        AsyncHttpClientUtil.getInstance().get(url + "&pn=" + page, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                srlForum.setRefreshing(false);
                // Decoded with the platform default charset.
                String json = new String(bytes);
                if (json.isEmpty()) {
                    ToastUtil.toastShow(SearchBaiduPicActivity.this, "暂无数据");
                    return;
                }
                // A reply that does not start with "{" is treated as not being JSON. The first time,
                // "图片" is appended to titel and the same offset is requested again.
                String substring = json.substring(0, 1);
                if (!substring.equals("{")) {
                    if (titelExtended) {
                        ToastUtil.toastShow(SearchBaiduPicActivity.this, "暂无数据");
                        return;
                    }
                    // The flag is set before the retry, so a second non-JSON reply ends at the
                    // toast above.
                    titelExtended = true;
                    titel = titel + "图片";
                    SearchData(page);
                } else {
                    // When the parsed data is null, the toast is shown and mList is left
                    // unchanged.
                    BaiduPicModel baiduPicModel = GsonUtil.buildGson().fromJson(json, BaiduPicModel.class);
                    List<BaiduPicModel.DataBean> data = baiduPicModel.getData();
                    if (data == null) {
                        ToastUtil.toastShow(SearchBaiduPicActivity.this, "暂无数据");
                        return;
                    }
                    // Results are appended and never replace earlier pages.
                    mList.addAll(data);
                    myAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                srlForum.setRefreshing(false);
                // Same rollback as the proxy case, so a failed page can be requested again.
                if (page > 0 && page == pager) {
                    pager = page - 30;
                }
                Toast.makeText(SearchBaiduPicActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Back finishes the activity. Clear empties the grid. tv_share requests offset 0 again and
        // appends those results to what is already loaded.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.clear: // 清除
                mEditText.setText("");
                mList.clear();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_share:
                SearchData(page);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top fetches nothing and only dismisses the indicator.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // This shares pager with the scroll listener, so both paths advance the same offset. It
            // is moved back when that page is not fetched.
            int count = pager + 30;
            pager = count;
            SearchData(count);
            // Hides the indicator immediately, without waiting for the response. onSuccess and
            // onFailure also clear it.
            srlForum.setRefreshing(false);
        }
    }

}
