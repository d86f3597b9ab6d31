/*
 * Searches a remote wallpaper API for the text typed into the field and lists the matches in a
 * three-column staggered grid, 30 results per request by offset. A search (search icon or Enter)
 * bumps searchId, empties mdata, resets pager to 0 and calls SearchData. Reaching the list end or
 * pulling up from the bottom advances pager by 30 and appends the next page. searchId is captured
 * with each request, so replies to an older search or to a cleared list are dropped. Tapping an
 * item opens a full-screen pager over all loaded images, and onCreate may load and show an
 * interstitial ad.
 */
package com.app.tpdd.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.adapter.MeizuPicAdapter;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.AndroidPUtil;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.app.tpdd.views.GridView_ScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own view clicks and the pull-to-refresh of srlForum; iniUI registers it for both.
 */
public class SearchMeizuActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Offset sent as start. It grows by 30 each time the list end is reached or a bottom pull
     * fires, and steps back by 30 when that page fails to load.
     */
    int pager = 0;
    /**
     * The list handed to MeizuPicAdapter in iniUI. Each add or clear here is followed by
     * notifyDataSetChanged, and grid positions index into it in the item click handler.
     */
    List<MZPicModle.ValueBean.DataBean> mdata = new ArrayList<>();
    private SwipyRefreshLayout srlForum;
    private EditText mEditText;
    private String title;
    /**
     * Generation counter for searches. Each new search and each clear increments it, SearchData
     * copies it into id when sending, and the reply handlers return early when the two differ.
     * Example: search A sends with id 1, the user clears (searchId becomes 2), and A's reply is
     * ignored instead of refilling the emptied list.
     */
    private int searchId;
    /**
     * The search text goes as q in the request's params; "&start=" and the offset are appended
     * here. max=30 matches the step used for pager.
     */
    String url = "http://api-theme.meizu.com/wallpapers/public/search?os=0&mzos=1.0&screen_size=1x1&language=zh-CN&locale=cn&country=&imei=1&sn=1&device_model=M&firmware=Flyme2.1.2Y&v=5&vc=1&net=wifi&max=30";
    private GridView_ScrollView mListView1;
    private int tnum;
    private MeizuPicAdapter myAdapter;
    /**
     * Kept so getIAD can reuse the same interstitial while the position id stays the same; posId
     * holds the id it was built for.
     */
    private UnifiedInterstitialAD iad;
    private String posId;
    private SplashModle open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open = SplashModle.getSplashModle();
        AndroidPUtil.android_p_view(this);
        setContentView(R.layout.activity_searchmz);
        findViewById(R.id.appbar_layout).setVisibility(View.GONE);
        // The ad path runs only while the stored "cancelad" flag is false, and even then it shows
        // the ad only when Constant.randNum() returns 1 or 11.
        if (!SharedPreUtils.getBoolean("cancelad")) {
            TimeControlUtils.CancerAd1(this);
            int index = Constant.randNum();
            if (index == 1 || index == 11) {
                showAD();
            }
        }
        // No search is sent here, so the grid stays empty until the user searches.
        iniUI();
    }


    /**
     * Returns the interstitial for the position id read from SplashModle, reusing iad when it was
     * built for that same id. Otherwise any old instance is closed and destroyed before a new one
     * is made, so at most one is held. posId is compared only when iad is non-null, and it is set
     * whenever iad is built, so the first call never compares a null id.
     */
    private UnifiedInterstitialAD getIAD() {
        String posID = SplashModle.getSplashModle().getInteridQ();
        if (iad != null) {
            if (posId.equals(posID)) {
                return iad;
            }
        }
        posId = posID;

        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }

        if (iad == null) {
            Map<String, String> map = new HashMap<>();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            // The receive callback shows the ad at once, so a single loadAD in showAD ends with
            // the ad on screen. The custom download-confirm listener is attached only when
            // DownloadConfirmHelper.USE_CUSTOM_DIALOG is on, and every other callback does
            // nothing.
            iad = new UnifiedInterstitialAD(this, posID, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (null != iad) {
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
        return iad;
    }

    @Override
    protected void onStop() {
        // Destroys the interstitial when the activity leaves the screen.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    /**
     * Builds or reuses the interstitial and starts loading it; it appears later, in onADReceive.
     */
    private void showAD() {
        getIAD().loadAD();
    }

    /**
     * Fetches the page at offset pag and appends it to mdata. Nothing is cleared here; a search
     * started from the field and the clear button empty the list first.
     */
    private void SearchData(final int pag) {
        // When a Wi-Fi proxy is detected, no request is sent and the offset advance is undone. The
        // rollback runs only while pager still equals pag, meaning this page was the latest
        // advance. A search call with pag 0 leaves pager at -30, so the next advance asks for
        // offset 0 again.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            if (pager == pag) {
                pager = pag - 30;
            }
            return;
        }
        // The text is read at send time, so a page fetched by scrolling uses whatever is in the
        // field now.
        title = mEditText.getText().toString();
        // filtered search words are only rejected while the open flag is off
        if (!TimeControlUtils.getOpen()) {
            if (DownloadGuolvData.guolvString.contains(title)) {
                Toast.makeText(this, "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
                return;
            }

        }
        // Snapshot of the search generation, compared in both callbacks below.
        final int id = searchId;
        RequestParams params = new RequestParams();
        params.put("q", title);
        // The offset is appended to the URL while q is sent through params, so the request carries
        // both.
        AsyncHttpClientUtil.getInstance().get(url + "&start=" + pag, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (id != searchId) {
                    return;
                }
                String value = new String(bytes);
                Log.e("搜索", value);
                MZPicModle fromJson = GsonUtil.buildGson().fromJson(value, MZPicModle.class);
                // A reply without a value object, or with no data list, shows a toast and returns.
                // mdata is left as it is and pager stays advanced, so the next advance moves 30
                // further.
                MZPicModle.ValueBean value2 = fromJson.getValue();
                if (value2==null){
                    ToastUtil.toastShow(SearchMeizuActivity.this,"暂无数据");
                    return;
                }

                List<MZPicModle.ValueBean.DataBean> mdat = value2.getData();
                if (mdat == null) {
                    ToastUtil.toastShow(SearchMeizuActivity.this, "暂时没有您要的数据");
                    return;
                }
                // Appends to the results already shown; earlier pages stay.
                mdata.addAll(mdat);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (id != searchId) {
                    return;
                }
                // Same rollback as in the proxy case, applied only if no later advance has
                // replaced pager. Example: pager moves from 30 to 60 and then to 90 before page 60
                // fails; pager is 90, so it stays.
                if (pager == pag) {
                    pager = pag - 30;
                }
                ToastUtil.toastShow(SearchMeizuActivity.this, "当前网络异常！请检查网络！");
            }
        });
    }

    static class ViewHolder {
        private ImageView imgView;
        private TextView title;
        private TextView tv_p;
    }

    /**
     * Looks up the views, wires the search, clear and refresh handlers, and sets the grid's
     * adapter and paging listener. onCreate calls it once, after the content view is set;
     * SearchData and onClick rely on mEditText, myAdapter and srlForum being set here.
     */
    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        // The view found under R.id.tv_share acts as the search button, and onClick handles it
        // under that id.
        ImageView iv_back = (ImageView) findViewById(R.id.tv_share);
        ImageView clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_back.setVisibility(View.VISIBLE);
        mEditText = (EditText) findViewById(R.id.editText);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts once per Enter press, on key release. Returning false leaves the key event
                // unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Searches as the search icon does.
                    onClick(iv_back);
                }
                return false;
            }
        });

        RecyclerView mRecyclerView = (RecyclerView) this.findViewById(R.id.list);
        // Three columns, so findMax below compares three per-span positions.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new MeizuPicAdapter(this, mdata);
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new MeizuPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Collects the big-image URLs in mdata order, so the grid position points at the
                // tapped image in the pager.
                ArrayList<String> ldata = new ArrayList<>();
                for (int i = 0; i < mdata.size(); i++) {
                    ldata.add(mdata.get(i).getBig());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(ldata)//图片数据集合
                        .setPosition(position)//图片开始的位置
                        .setDownloadPath(getString(R.string.app_name))//图片下载地址
                        .setIsShowNumber(true)//是否显示数字下标
                        .needDownload(true)//是否支持图片下载
                        .setPlacrHolder(R.mipmap.empty)//占位符
                        .build();
                ImagePagerActivity.startActivity(SearchMeizuActivity.this, config);
            }
        });
        // Loads the next page when scrolling stops with the last item visible.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition;
                    // GridLayoutManager extends LinearLayoutManager and is tested first. For the
                    // layout manager set above, only the staggered branch applies.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[mStaggeredGridLayoutManager.getSpanCount()];
                        mStaggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    } else {
                        // -1 never equals the last index of a non-empty list, so any other layout
                        // manager never triggers loading more.
                        lastVisibleItemPosition = -1;
                    }
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // pager moves forward as soon as the request is sent, and back when that
                        // page is not fetched.
                        int pag = pager + 30;
                        pager = pag;//要加载的数据
                        SearchData(pag);
                        // Stops the spinner at once instead of waiting for the reply.
                        srlForum.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Returns the largest value in the array. It reads index 0 first, so the array must have at
     * least one element. Example: {14, 17, 15} gives 17.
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
    public void onClick(View v) {
        // R.id.tv_share is the view held in iv_back by iniUI. Tapping it searches the field's
        // text from offset 0 in an emptied list.
        switch (v.getId()) {
            case R.id.tv_share:
                searchId++;
                mdata.clear();
                pager = 0;
                myAdapter.notifyDataSetChanged();
                SearchData(pager);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.clear:
                // Clears the text and the results, and the next search starts at offset 0.
                mEditText.setText("");
                searchId++;
                mdata.clear();
                pager = 0;
                myAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            int pag = pager + 30;
            pager = pag;//要加载的数据
            SearchData(pag);
            srlForum.setRefreshing(false);
        }
    }
}
