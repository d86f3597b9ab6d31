/*
 * Searches vertical wallpapers by a keyword and shows the results in a three-column staggered
 * grid, loading them 30 at a time by skip offset. The word comes from the edit text or from a
 * tapped suggestion in a keyword grid, and the suggestions are fetched one page at a time. Each
 * response is appended to mdata, which the RecyclerView adapter reads directly. A search from the
 * field or the clear button empties mdata and resets pager to 0, while reaching the bottom or
 * pulling up adds 30 to pager, and a failed page request takes it back. Tapping a result opens
 * PicActivity with that item's wp value, and an interstitial ad may be loaded and shown when the
 * screen is created.
 */
package com.app.tpdd.androidbizhi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.androidbizhi.adapter.AndroidSerchSPAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidSearchSPModel;
import com.app.tpdd.androidbizhi.modle.AndroidSearchkeyModel;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.app.tpdd.views.GridView_ScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAndroidSPBZActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {


    /**
     * Declared here but not referenced anywhere in this class.
     */
    private GridView_ScrollView mListView1;
    private GridView mGridView;
    private myadapter myadapter;
    /**
     * Skip offset of the last results page requested. It is sent as the skip parameter, so 0 asks
     * for items 0–29 and 30 asks for items 30–59.
     */
    int pager = 0;
    String url = "http://so.picasso.adesk.com/v1/search/vertical/resource/";
    String url2 = "?limit=30&channel=m&adult=false&first=0&order=new&skip=";
    /**
     * Shared with AndroidSerchSPAdapter, which receives this same list, so changing it and then
     * calling notifyDataSetChanged updates the grid.
     */
    List<AndroidSearchSPModel.ResBean.VerticalBean> mdata = new ArrayList<>();
    /**
     * Suggested keywords for the current suggestion page, read by the inner myadapter and by the
     * suggestion click handler.
     */
    List<String> mKeyword = new ArrayList<>();
    private String title;
    private String Keyword;
    private SplashModle open;
    private UnifiedInterstitialAD iad;
    private AndroidSerchSPAdapter myAdapter;
    private EditText mEditText;
    /**
     * Ad position id used to build iad; getIAD compares it to decide whether the cached ad can be
     * reused.
     */
    private String posId;
    private int totalNum;
    /**
     * Suggestion page number; it starts at 1 and is advanced by the view_huanyipi button.
     */
    int keywordPage = 1;
    private View view_gridview;
    private SwipyRefreshLayout srlForum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open = SplashModle.getSplashModle();
        // The layout must be set before iniUI, because iniUI looks up every view by id.
        setContentView(R.layout.activity_searchmz1);
        // The interstitial ad is requested only when TimeControlUtils.CancerAd1 returns true for
        // this activity.
        if (TimeControlUtils.CancerAd1(this))
            showAD();
        iniUI();
    }

    /**
     * Shows a notice dialog that cannot be cancelled with the back button or by tapping outside
     * it; pressing its positive button stores true under the "Notice" preference key.
     */
    private void Notice() {
        //弹窗提示
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("用户须知").setMessage("本应用不保证可以满足用户所有搜索需求，由于这边搜索的是高清图片，图库有限，如果搜索不到想要的图片可以去搜索网络图片中尝试~")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreUtils.putBoolean("Notice", true);
                    }
                });
        AlertDialog montiesDialog = builder.create();
        //当AlertDialog显示后，点击返回按钮和弹窗外按钮无效
        montiesDialog.setCancelable(false);
        montiesDialog.show();
        //设置对话框按钮的文字颜色
        Button positiveButton = montiesDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary1));
        Button neutralButton = montiesDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        neutralButton.setTextColor(getResources().getColor(R.color.colorPrimary1));
        Button negativeButton = montiesDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary1));
    }

    /**
     * Returns the cached ad when one exists and was built for the current interstitial id. When
     * the id has changed, the old ad is closed and destroyed and a new one is built. The first
     * call short-circuits on iad being null, so posId is never compared while it is still null.
     */
    private UnifiedInterstitialAD getIAD() {
        String interidQ = SplashModle.getSplashModle().getInteridQ();
        if (this.iad != null && posId.equals(interidQ)) {
            return this.iad;
        }
        posId = interidQ;
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        // Always true at this point, because the block above clears any previous ad.
        if (this.iad == null) {
            Map<String, String> extraParam = new HashMap();
            extraParam.put("tag_i1", "value_i1");
            extraParam.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(SearchAndroidSPBZActivity.this, interidQ, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (SearchAndroidSPBZActivity.this.iad != null) {
                        // The ad is shown as soon as it has loaded, so calling showAD is enough to
                        // display it.
                        SearchAndroidSPBZActivity.this.iad.show();
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG)
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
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

                @Override
                public void onVideoCached() {

                }
            }, extraParam);
        }
        return this.iad;
    }

    @Override
    protected void onStop() {

        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {
        // Loading is asynchronous; the ad is shown later from onADReceive.
        getIAD().loadAD();
    }

    /**
     * This is set when a suggestion is tapped, which makes SearchData use Keyword instead of the
     * edit text. A search started from the field and the clear button reset it.
     */
    private boolean isKeyword;

    /**
     * Fetches one page of results at the given skip offset and appends it to mdata. Callers update
     * pager only after this returns, so by the time the response arrives pager already holds the
     * new offset. Each call hides the suggestion grid, and a call stops before any request when a
     * proxy is set or when the word is in the filter list.
     */
    private void SearchData(int pager) {
        view_gridview.setVisibility(View.GONE);
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(SearchAndroidSPBZActivity.this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // isKeyword stays true after a suggestion tap, so later pages loaded by scrolling keep
        // using the tapped word. That word is copied into the edit text so the field matches the
        // results.
        if (isKeyword) {
            title = Keyword;
            mEditText.setText(title);
        } else title = mEditText.getText().toString();
        // The search stops with a toast when DownloadGuolvData.guolvString contains the title.
        if (DownloadGuolvData.guolvString.contains(title)) {
            Toast.makeText(SearchAndroidSPBZActivity.this, "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
            return;
        }
        // Copied into a final local because the callback needs the offset this request was made
        // with, while the pager field may have moved on.
        final int requestPager = pager;
        // Uri.encode percent-encodes the word, so a space becomes %20 before it is placed into the
        // path.
        final String parUrl = url + Uri.encode(title) + url2 + pager;
        // This form sends the URL as given, so the encoded word keeps its reserved characters.
        AsyncHttpClientUtil.getInstance().get(this, parUrl, (HttpEntity) null, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decoded with the platform default charset.
                String json = new String(bytes);
                AndroidSearchSPModel androidSearchMZModel = GsonUtil.buildGson().fromJson(json, AndroidSearchSPModel.class);
                AndroidSearchSPModel.ResBean res = androidSearchMZModel.getRes();
                // A response without res or without a vertical list shows a "no data" toast and
                // appends nothing.
                if (res == null) {
                    Toast.makeText(SearchAndroidSPBZActivity.this, "抱歉！没有数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<AndroidSearchSPModel.ResBean.VerticalBean> vertical = res.getVertical();
                if (vertical == null) {
                    Toast.makeText(SearchAndroidSPBZActivity.this, "抱歉！没有数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Results are always appended to mdata, never replaced. A search started from
                // the field and the clear button empty the list first.
                mdata.addAll(vertical);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Undoes the advance only when no later request has changed pager. For example,
                // with pager at 30, scrolling to the bottom requests 60 and sets pager to 60. If
                // that request fails, pager returns to 30, so the next load asks for 60 again. If
                // another load had already moved pager to 90, it is left alone.
                if (requestPager > 0 && SearchAndroidSPBZActivity.this.pager == requestPager) {
                    SearchAndroidSPBZActivity.this.pager = requestPager - 30;
                }
                Toast.makeText(SearchAndroidSPBZActivity.this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wires the suggestion grid, the pull-to-refresh layout, the search field and icons, and the
     * results list with its bottom-of-list paging.
     */
    private void iniUI() {
        //gridview
        iniGrideView();
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        View findViewById = findViewById(R.id.tool_bar);
        findViewById.setVisibility(View.VISIBLE);
        ImageView rightText = (ImageView) findViewById(R.id.tv_share);
        ImageView iv_clear = (ImageView) findViewById(R.id.clear);
        iv_clear.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.VISIBLE);
        mEditText = (EditText) findViewById(R.id.editText);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setOnKeyListener(new View.OnKeyListener() {//搜索事件

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Acts only on the key release, so one Enter press starts one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Searches as the search icon does.
                    onClick(rightText);
                }
                return false;
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        // Three columns; this span count is the length of the array passed to findMax below.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        list.setLayoutManager(staggeredGridLayoutManager);
        myAdapter = new AndroidSerchSPAdapter(this, mdata);
        list.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new AndroidSerchSPAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mdata directly, which works because the adapter was built on
                // this same list.
                PicActivity.StartActivity(SearchAndroidSPBZActivity.this, mdata.get(position).getWp());
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check runs only when scrolling stops, not on every scroll step.
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    int[] last = null;
                    RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                    int max = -1;
                    if (layout instanceof GridLayoutManager) {
                        //通过LayoutManager找到当前显示的最后的item的position
                        max = ((GridLayoutManager) layout).findLastVisibleItemPosition();
                    } else if (layout instanceof LinearLayoutManager) {
                        max = ((LinearLayoutManager) layout).findLastVisibleItemPosition();
                    } else if (layout instanceof StaggeredGridLayoutManager) {
                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        last = new int[((StaggeredGridLayoutManager) layout).getSpanCount()];
                        ((StaggeredGridLayoutManager) layout).findLastVisibleItemPositions(last);
                        //获取最大的一个
                        max = findMax(last);
                    }

                    //判断是否滚动到底部
                    if (max == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //加载更多功能的代码
                        int i = pager + 30;
                        // Same load-more step as a bottom pull in onRefresh: the next offset is
                        // requested first and then stored in pager.
                        SearchData(i);
                        pager = i;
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
     * Sets up the suggestion grid and starts loading its first page. The grid is made visible only
     * when SplashActivity.istime is true.
     */
    private void iniGrideView() {

        mGridView = (GridView) findViewById(R.id.gride);
        View viewById = findViewById(R.id.view_huanyipi);
        view_gridview = findViewById(R.id.view_gridview);
        viewById.setOnClickListener(this);
        if (SplashActivity.istime) {
            view_gridview.setVisibility(View.VISIBLE);
        }
        myadapter = new myadapter();
        mGridView.setAdapter(myadapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Sets the word and the isKeyword flag before searching, so SearchData uses this
                // suggestion instead of the edit text. It passes the current pager and does not
                // clear mdata.
                Keyword = mKeyword.get(i);
                isKeyword = true;
                SearchData(pager);
            }
        });
        iniGrideViewData(keywordPage);
    }

    /**
     * Fetches one page of suggested keywords and replaces mKeyword with the items of the first
     * keyword group in the response.
     */
    private void iniGrideViewData(int pageIndex) {
        final String parUrl = "http://service.picasso.adesk.com/v1/push/keyword?versionCode=212&channel=huawei&adult=false&first=" + pageIndex;
        AsyncHttpClientUtil.getInstance().get(parUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                // The list is cleared before parsing, so a new page replaces the previous batch
                // instead of adding to it.
                mKeyword.clear();
                if (json.isEmpty()) {
                    return;
                }
                AndroidSearchkeyModel androidSearchkeyModel = GsonUtil.buildGson().fromJson(json, AndroidSearchkeyModel.class);
                AndroidSearchkeyModel.ResBean res = androidSearchkeyModel.getRes();
                if (res == null) return;
                List<AndroidSearchkeyModel.ResBean.KeywordBean> keyword = res.getKeyword();
                // When the response has no res or no keyword groups, nothing is added.
                if (keyword == null || keyword.isEmpty()) return;
                List<String> items = keyword.get(0).getItems();
                mKeyword.addAll(items);
                myadapter.notifyDataSetChanged();
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * Returns the largest entry, which for a staggered layout is the last visible position across
     * all spans; for example, {7, 9, 8} gives 9. The array must have at least one element.
     */
    private int findMax(int[] last) {
        int max = last[0];
        for (int value : last) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.view_huanyipi:
                // keywordPage moves to the next page as soon as the request is sent, whether or
                // not that request succeeds.
                int i = keywordPage + 1;
                iniGrideViewData(i);
                keywordPage = i;
                break;
            case R.id.tv_share:
                // A search from the field goes back to the edit text, clears the old results and
                // starts again from offset 0.
                isKeyword = false;
                mdata.clear();
                pager = 0;
                myAdapter.notifyDataSetChanged();
                SearchData(pager);
                break;
            case R.id.clear:
                // Clears the field and the results and resets paging, but sends no request.
                isKeyword = false;
                mEditText.setText("");
                mdata.clear();
                pager = 0;
                myAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling down only shows a toast and loads nothing; pulling up loads the next 30 results,
        // just as reaching the bottom of the list does.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(SearchAndroidSPBZActivity.this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            int i = pager + 30;
            SearchData(i);
            pager = i;
            srlForum.setRefreshing(false);
        }
    }

    /**
     * Adapter for the suggestion grid, backed by mKeyword. getItem and getItemId return fixed
     * placeholder values, and the click handler reads mKeyword itself.
     */
    class myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mKeyword.size();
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
            // Inflates a new row on every call and does not reuse the recycled view.
            view = getLayoutInflater().inflate(R.layout.tag_item, null);
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(mKeyword.get(i));
            return view;
        }
    }
}
