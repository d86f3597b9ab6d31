/*
 * Shows avatar image search results in a three-column staggered grid and pages through them 30 at
 * a time. onCreateView inflates the layout once, wires the search box, buttons, pull-to-refresh
 * and scroll listener in iniUI, then calls SearchData with offset 0 for the keyword passed in the
 * arguments. SearchData sends an asynchronous GET and appends the shuffled results to mdata, the
 * list the adapter also holds, so every page lands in the same list. The pager field holds the
 * last offset requested: reaching the end of the grid or pulling up advances it by 30, while the
 * clear and search buttons reset it to 0 and empty mdata. An interstitial ad object is built on
 * demand and shown as soon as it loads.
 */
package com.app.tpdd.fragment.searchfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.adapter.AndroidSearchTXAdapter;
import com.app.tpdd.beans.AndroidTouxiangModel;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAndroidTouXiangFragent extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    /**
     * Offset of the last page asked for; starts at 0 and moves in steps of 30, e.g. 0, 30, 60.
     */
    int pager = 0;
    private View view;
    private SwipyRefreshLayout srlForum;
    /**
     * Current search keyword; set from the arguments and overwritten by any text typed in the
     * search box.
     */
    private String title;
    /**
     * The request URL is url + url2 + skip offset, with the keyword sent as key. url2 fixes
     * limit=30, so the offset must step by 30 to reach the next page without overlap. For example,
     * the third page is requested with skip=60.
     */
    String url = "http://service.avatar.adesk.com/v1/avatar/search?";
    String url2 = "adult=0&first=1&limit=30&order=&skip=";
    private int tnum;

    /**
     * Stores the keyword under the argument key "position", which onCreateView reads back as the
     * search keyword.
     */
    public static SearchAndroidTouXiangFragent newInstance(String msg) {
        SearchAndroidTouXiangFragent newFragment = new SearchAndroidTouXiangFragent();
        Bundle bundle = new Bundle();
        bundle.putString("position", msg);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView on the same instance
        // returns it unchanged without searching again; the list and pager are kept.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_searchmz, container, false);
            // Read only on first creation; the arguments must hold the bundle set by newInstance.
            title = getArguments().getString("position");
            // Constant.randNum runs only while the cancelad flag is unset.
            if (!SharedPreUtils.getBoolean("cancelad")) {
                Constant.randNum();
            }
            iniUI();
            // pager is still 0 here, so the first request uses skip=0.
            SearchData(pager);
        }
        return view;
    }

    /**
     * 需要注册的广告区域参数
     * tag_i1 : value_i1
     * tag_i2 : value_i2
     */
    private UnifiedInterstitialAD iad;
    /**
     * Placement id the current iad was built with; compared with the configured id to decide
     * whether iad can be reused.
     */
    private String posId;

    /**
     * Returns the cached ad while the configured placement id is unchanged; otherwise closes and
     * destroys the old ad and builds a new one for the new id. Because iad starts null, posId is
     * compared only after it has been set.
     */
    private UnifiedInterstitialAD getIAD() {
        String posIdsplash = SplashModle.getSplashModle().getInteridQ();
        if (iad != null && posId.equals(posIdsplash)) {
            return iad;
        }
        posId = posIdsplash;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }

        // Tag pairs described in the field comment above, passed to the ad constructor.
        Map<String, String> tags = new HashMap<>();
        tags.put("tag_i1", "value_i1");
        tags.put("tag_i2", "value_i2");
        // iad is always null here, since a non-null ad was either returned or destroyed above.
        if (iad == null) {//初始化插屏广告
            iad  = new UnifiedInterstitialAD(getActivity(), posId, new UnifiedInterstitialADListener() {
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
                public void onADOpened() {
                }

                @Override
                public void onADReceive() {
                    // 广告加载完成后立即展示
                    if(null != iad){
                        iad.show();
                        // The download confirm listener is set after show, and only when
                        // DownloadConfirmHelper.USE_CUSTOM_DIALOG is true.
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
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }
            }, tags);
        }
        return iad;
    }


    @Override
    public void onStop() {
        // Releases the ad when the fragment stops.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {
        // Loading is asynchronous; onADReceive shows the ad once it arrives.
        getIAD().loadAD();
    }

    /**
     * Moves pager back one page when the page at num was not fetched and no later page was asked for.
     */
    private void restorePager(int num) {
        // For example, a failed request for 60 while pager is still 60 sets pager to 30; if pager
        // has already moved on to 90, it is left alone. Math.max keeps it from going below 0.
        if (pager == num) pager = Math.max(0, num - 30);
    }


    /**
     * Fetches the page starting at offset num and appends it to mdata. The list is emptied by the
     * clear button or when a new search starts.
     */
    private void SearchData(int num) {
        // When TimeControlUtils.isSetWifiProxy reports true, no request is sent and the pager is
        // rolled back.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            restorePager(num);
            return;
        }
        // A typed word replaces the keyword the fragment was opened with.
        if (mEditText.getText().length() > 0) title = mEditText.getText().toString();
        // Spinner stays on while the request runs; both response handlers turn it off.
        srlForum.setRefreshing(true);
        RequestParams params = new RequestParams();
        params.put("key", title);
        // The offset is appended as the skip value; the keyword goes as the key query parameter.
        AsyncHttpClientUtil.getInstance().get(url + url2 + num, params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset.
                String sData = new String(bytes);
                srlForum.setRefreshing(false);
                // An empty body, a missing res or an empty avatar list each end with a toast and
                // leave mdata and pager as they are.
                if (!sData.isEmpty()) {
                    AndroidTouxiangModel model = GsonUtil.buildGson().fromJson(sData, AndroidTouxiangModel.class);
                    // Gson fills the model from the JSON; res and avatar may be absent, hence the
                    // null checks.
                    AndroidTouxiangModel.ResBean res = model.getRes();
                    if (res != null) {
                        List<AndroidTouxiangModel.ResBean.AvatarBean> avatar = res.getAvatar();
                        if (avatar != null && !avatar.isEmpty()) {
                            // Only the new page is shuffled, so earlier pages keep their order and
                            // the new items go after them.
                            Collections.shuffle(avatar);
                            mdata.addAll(avatar);
                            myAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.toastShow(getActivity(), "抱歉无数据");
                        }
                    } else {
                        ToastUtil.toastShow(getActivity(), "抱歉无数据");
                    }

                } else {
                    ToastUtil.toastShow(getActivity(), "抱歉！没有数据");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Rolls pager back so the next scroll or pull asks for the same offset again.
                restorePager(num);
                ToastUtil.toastShow(getActivity(), "抱歉无数据");
                srlForum.setRefreshing(false);
            }
        });

    }

    /**
     * List held by the adapter too; the code here only appends to it or clears it, and calls
     * notifyDataSetChanged after each change.
     */
    List<AndroidTouxiangModel.ResBean.AvatarBean> mdata = new ArrayList<>();
    private GridView_ScrollView mListView1;

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        // Toolbar and app bar of the layout are hidden; the search box and search button are shown
        // instead.
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        view.findViewById(R.id.appbar_layout).setVisibility(View.GONE);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        ImageView pb = (ImageView) view.findViewById(R.id.tv_share);
        ImageView clear = (ImageView) view.findViewById(R.id.clear);
        clear.setOnClickListener(this);
        pb.setOnClickListener(this);
        pb.setVisibility(View.VISIBLE);
        mEditText = (EditText) view.findViewById(R.id.editText);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setOnKeyListener(new View.OnKeyListener() {//输入完后按键盘上的搜索键【回车键改为搜索键】
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key release only; it hides the keyboard and runs the same action as the
                // search button. Returning false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {  //修改回车键功能
                    // 先隐藏键盘
                    ((InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getActivity()
                                    .getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    onClick(pb);
                }
                return false;
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        myAdapter = new AndroidSearchTXAdapter(getActivity(), mdata);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new AndroidSearchTXAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // Collects the thumbnail URL of every loaded item so the image pager can swipe
                // through all results, opening at the tapped position.
                ArrayList<String> list1 = new ArrayList<>();
                for (int i = 0; i < mdata.size(); i++) {
                    String imgUrl = mdata.get(i).getThumb();
                    list1.add(imgUrl);
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(list1)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The end is checked only once scrolling stops, so each stop at the bottom asks
                // for one page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager currentManager = recyclerView.getLayoutManager();
                    int endPosition = 0;
                    // GridLayoutManager extends LinearLayoutManager, so it must be tested first;
                    // the staggered manager set above reaches the third branch.
                    if (currentManager instanceof GridLayoutManager) {
                        endPosition = ((GridLayoutManager) currentManager).findLastVisibleItemPosition();
                    } else if (currentManager instanceof LinearLayoutManager) {
                        endPosition = ((LinearLayoutManager) currentManager).findLastVisibleItemPosition();
                    } else if (currentManager instanceof StaggeredGridLayoutManager) {
                        // Each of the 3 spans reports its own last visible item; the largest is
                        // the last item on screen, e.g. [28, 29, 27] gives 29.
                        int[] endPositions = new int[((StaggeredGridLayoutManager) currentManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) currentManager).findLastVisibleItemPositions(endPositions);
                        endPosition = findMax(endPositions);//endPosition 是最后一个显示位置,利用这个值进行分页展示。
                    } else {
                        endPosition = -1;
                    }
                    // 滑到最后一项时加载下一页
                    if (endPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // The next offset is pager + 30. pager is advanced before SearchData is
                        // called and moved back if that page is not fetched.
                        int i = pager + 30;
                        pager = i;
                        SearchData(i);
                        // Turns off the spinner that SearchData just switched on; the request
                        // keeps running.
                        srlForum.setRefreshing(false);
                    }
                }
            }
        });


    }

    /**
     * Returns the largest value; expects at least one element, as positions[0] is read first.
     */
    private int findMax(int[] positions) {
        int max = positions[0];
        for (int value :
                positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;

    }

    private AndroidSearchTXAdapter myAdapter;
    private EditText mEditText;

    @Override
    public void onClick(View v) {
        // In iniUI listeners are set only on the clear and tv_share buttons; the Enter key also
        // calls this with the tv_share view.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity()
                        .finish();
                break;
            case R.id.clear:
                // With the box empty, the next search falls back to the last keyword kept in
                // title.
                mEditText.setText("");
                mdata.clear();
                pager = 0;
                myAdapter.notifyDataSetChanged();
                break;
            // Runs the search again from the first page.
            case R.id.tv_share:
                // Empties the list first, since SearchData only appends.
                mdata.clear();
                pager = 0;
                myAdapter.notifyDataSetChanged();
                SearchData(pager);
                break;
        }

    }

    static class ViewHolder {
        private ImageView imgView;
        private TextView title;
        private TextView tv_p;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling down only reports that the data is current; pulling up loads the next page at
        // pager + 30, the same step the scroll listener uses.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            int i = pager + 30;
            pager = i;
            SearchData(i);
            srlForum.setRefreshing(false);
        }
    }

}
