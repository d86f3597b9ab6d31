/*
 * Searches a wallpaper endpoint for a keyword and shows the results in a three-column staggered
 * grid; tapping a result opens a full-screen image viewer. Results are requested 30 at a time by
 * offset: pager holds the offset, and SearchData fetches one page and appends it to mdata, the
 * list the adapter was built with. Reaching the end of the grid, or pulling up from the bottom,
 * adds 30 to pager and fetches again, and a failed fetch takes the 30 back. The search icon, or
 * the key handler on the text box, starts over at offset 0 with an emptied list; the clear icon
 * empties both the text and the list. An interstitial ad may be loaded when the view is first
 * built.
 */
package com.app.tpdd.fragment.searchfragment;

import android.content.Context;
import android.net.Uri;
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
import com.app.tpdd.androidbizhi.adapter.AndroidSearchHPAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidSearchHPModel;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAndroidHPBZFragent extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private View view;
    private String title;
    private AndroidSearchHPAdapter myAdapter;
    private SwipyRefreshLayout srlForum;
    /**
     * Offset of the last page requested, sent as the skip parameter. It moves in steps of 30 to
     * match limit=30.
     */
    int pager = 0;
    String url = "http://so.picasso.adesk.com/v1/search/wallpaper/resource/";
    String url2 = "?limit=30&channel=m&adult=false&first=1&order=new&skip=";
    /**
     * Holds every result loaded so far. The adapter shares this list, so each change to it is
     * followed by notifyDataSetChanged.
     */
    List<AndroidSearchHPModel.ResBean.WallpaperBean> mdata = new ArrayList<>();
    private int tnum;
    private EditText mEditText;
    private GridView_ScrollView mListView1;
    private UnifiedInterstitialAD iad;
    private String posId;

    /**
     * The keyword is stored under the "position" argument and read back into title in
     * onCreateView.
     */
    public static SearchAndroidHPBZFragent newInstance(String key) {
        SearchAndroidHPBZFragent crimeDetailFragment = new SearchAndroidHPBZFragent();
        Bundle arguments = new Bundle();
        arguments.putString("position", key);
        crimeDetailFragment.setArguments(arguments);
        return crimeDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so setup, the ad and the first search run only on
        // the first call; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_searchmz, container, false);
            title = getArguments().getString("position");
            // The ad path runs only when the cancelad preference is false and
            // TimeControlUtils.CancerAd1 returns true.
            if (!SharedPreUtils.getBoolean("cancelad")) {
                Constant.randNum();
                boolean isshow = TimeControlUtils.CancerAd1(getActivity());
                if (isshow) {
                    showAD();
                }
            }
            iniUI();
            SearchData(pager);
        }
        return view;
    }

    /**
     * Returns the cached interstitial while the configured position id is unchanged. When the id
     * changes, the old ad is closed and destroyed, and a new one is built for the new id. The ad
     * is shown from onRenderSuccess, once loadAD has run and rendering has finished.
     */
    private UnifiedInterstitialAD getIAD() {
        String posIdqq = SplashModle.getSplashModle().getInteridQ();
        if (this.iad != null && posId.equals(posIdqq)) {
            return this.iad;
        }
        this.posId = posIdqq;
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        if (this.iad == null) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("tag_i1", "value_i1");
            extraParams.put("tag_i2", "value_i2");
            this.iad = new UnifiedInterstitialAD(getActivity(), posIdqq, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {

                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {

                }

                @Override
                public void onRenderSuccess() {
                    if (iad != null) {
                        iad.show();
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onRenderFail() {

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
                public void onADOpened() {

                }
            }, extraParams);
        }
        return this.iad;
    }

    @Override
    public void onStop() {
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {
        getIAD().loadAD();

    }

    private void SearchData(final int key) {
       // When TimeControlUtils.isSetWifiProxy returns true, no request is made: a toast is shown
       // and the offset is rolled back, as in onFailure.
       boolean isshow= TimeControlUtils.isSetWifiProxy(getActivity());
        if (isshow) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            if (key > 0 && pager == key) pager = key - 30;
                return;
        }
        // A typed word replaces the keyword the fragment was opened with.
        if (mEditText.getText().length() > 0) title = mEditText.getText().toString();
        // Both callbacks turn this spinner off, and the scroll and bottom-refresh callers also
        // turn it off right after this method returns.
        srlForum.setRefreshing(true);
        // The request path is url, then the encoded search title, then url2, then the offset. For
        // example, title "cat" with offset 60 ends in "resource/cat?limit=30&...&skip=60". This
        // form of get sends the URL as given, so the encoded word keeps its reserved characters.
        AsyncHttpClientUtil.getInstance().get(getActivity(), url + Uri.encode(title) + url2 + key, (HttpEntity) null, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset. An empty body, a missing
                // res object or an empty wallpaper list each end with a toast and leave mdata as
                // it was.
                String htmlStr = new String(bytes);
                srlForum.setRefreshing(false);
                if (htmlStr.isEmpty()) {
                    ToastUtil.toastShow(getActivity(), "抱歉！没有数据");
                    return;
                }
                AndroidSearchHPModel androidSearchHPModel = GsonUtil.buildGson().fromJson(htmlStr, AndroidSearchHPModel.class);
                AndroidSearchHPModel.ResBean re = androidSearchHPModel.getRes();
                if (re == null) {
                    ToastUtil.toastShow(getActivity(), "抱歉无数据");
                    return;
                }
                List<AndroidSearchHPModel.ResBean.WallpaperBean> mdata2 = re.getWallpaper();
                if (mdata2 == null || mdata2.isEmpty()) {

                    ToastUtil.toastShow(getActivity(), "抱歉无数据");
                    return;
                }
                // Only the new page is shuffled before it is appended, so the items already shown
                // keep their positions.
                Collections.shuffle(mdata2);
                mdata.addAll(mdata2);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Undoes the step to this offset so the same page is requested next time, but only
                // if no later request has moved pager on. Example: pager is 30, the request for 30
                // fails, pager goes back to 0, and the next scroll asks for 30 again. The first
                // page (key 0) is never rolled back.
                if (key > 0 && pager == key) pager = key - 30;
                ToastUtil.toastShow(getActivity(), "抱歉无数据");
                srlForum.setRefreshing(false);
            }
        });

    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        // The toolbar and app bar in the layout are hidden, so this fragment shows only the search
        // box, its two icons and the grid.
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        view.findViewById(R.id.appbar_layout).setVisibility(View.GONE);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        ImageView mImageView = (ImageView) view.findViewById(R.id.tv_share);
        ImageView mImageView2 = (ImageView) view.findViewById(R.id.clear);
        mImageView2.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mImageView.setVisibility(View.VISIBLE);
        mEditText = (EditText) view.findViewById(R.id.editText);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acts only on the key-up of key code 66, and hides the soft keyboard first.
                // Returning false lets the text box handle the key as well.
                if (i == 66 && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().
                            getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Runs the search icon's handler: the first page into an emptied list.
                    onClick(mImageView);
                }
                return false;
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.list);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        myAdapter = new AndroidSearchHPAdapter(getActivity(), mdata);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new AndroidSearchHPAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // Collects the image address of every loaded result in mdata order, so the viewer
                // can page through all of them starting at the tapped index.
                ArrayList<String> mList2 = new ArrayList<String>();
                for (int i = 0; i < mdata.size(); i++) {
                    mList2.add(mdata.get(i).getImg());
                }
                PictureConfig config2 = new PictureConfig.Builder()
                        .setListData(mList2)//图片集合
                        .setPosition(position)//图片下标（即第几张）
                        .setDownloadPath(getString(R.string.app_name))//图片下载地址
                        .setIsShowNumber(true)//是否需要数字下标
                        .needDownload(true) // 长按监听
                        .setPlacrHolder(R.mipmap.empty)//占位图
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config2);


            }
        });
        // Loads more on scroll: when scrolling stops and the last visible position is the last
        // item, the next page of 30 is requested. Example: with 60 items loaded, the last visible
        // position 59 equals 60 - 1, so pager goes from 30 to 60.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //当前屏幕停止滚动；
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastCompletelyVisibleItemPosition = -1;
                    // Only the staggered branch applies to the manager set above; the other
                    // branches handle grid and linear managers.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastCompletelyVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastCompletelyVisibleItemPosition = findMax(lastPositions);
                    }
                    //时判断界面显示的最后item的position
                    int itemCount = recyclerView.getLayoutManager().getItemCount();
                    if (lastCompletelyVisibleItemPosition == (itemCount - 1)) {
                        pager = pager + 30;
                        SearchData(pager);
                        // Hides the spinner that SearchData has just turned on, so loading more
                        // pages shows no spinner.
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
     * Largest of the per-span last positions, which is the last item shown in any column. Example:
     * spans reporting 27, 29 and 28 give 29. The array must have at least one entry.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;

            // Starts a new search: the list is emptied and redrawn before the first page is
            // requested, so the new results are not appended to the old ones.
            case R.id.tv_share:
                mdata.clear();
                pager = 0;
                myAdapter.notifyDataSetChanged();
                SearchData(pager);

                break;
            // Resets the text, the list and the offset without searching. Because an empty box
            // leaves title unchanged, the next search falls back to the last title.
            case R.id.clear:
                mEditText.setText("");
                mdata.clear();
                pager = 0;
                myAdapter.notifyDataSetChanged();
                break;


        }
    }

    /**
     * Pulling down only shows a toast. Pulling up from the bottom loads the next page, as the
     * scroll listener does.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);

        } else {
            pager = pager + 30;
            SearchData(pager);
            srlForum.setRefreshing(false);
        }
    }

    static class ViewHolder {
        private ImageView imgView;
        private TextView title;
        private TextView tv_p;
    }
}
