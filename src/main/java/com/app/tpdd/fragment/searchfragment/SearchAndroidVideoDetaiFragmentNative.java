/*
 * Shows video search results for the word in a three-column staggered grid and, on a tap, plays
 * one by starting MNVideoPlayActivity with its movie URL and remark. SearchData checks the proxy
 * flag and the filter list first, then requests one numbered page with the word as the key
 * parameter and appends its list to mdata. pager holds the last page number that returned rows,
 * starting at 1, and a pull-up asks for pager + 1; a pull-down only stops the spinner.
 */
package com.app.tpdd.fragment.searchfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.activity.MNVideoPlayActivity;
import com.app.tpdd.videowallper.model.VideoSearchModel1;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * SearchAllActivity's 动态 tab: the live wallpapers SearchVideoDetaiFragmentActivity finds for the
 * word, 18 a page (pull up for more); a tap plays the video.
 */
public class SearchAndroidVideoDetaiFragmentNative extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * The page number goes straight after this, followed by the fixed query in url2.
     */
    String url = "http://search.example/search/searchLivePhoto.do?page=";
    /**
     * pageSize 18 sets the page length; paging here counts pages, not items, unlike the
     * offset-based tabs.
     */
    String url2 = "&pageSize=18&usKey=false&osType=android&channel=huawei&phoneType=android";
    List<VideoSearchModel1.DataBean.ListBean> mdata = new ArrayList<>();
    private SearchVideoPicAdapterNative myAdapter;
    private SwipyRefreshLayout srlForum;
    private String title;
    private View view;
    /**
     * Pages are numbered from 1, so the first request asks for page 1.
     */
    int pager = 1;

    public static SearchAndroidVideoDetaiFragmentNative newInstance(String title) {
        SearchAndroidVideoDetaiFragmentNative fragment = new SearchAndroidVideoDetaiFragmentNative();
        Bundle bundle = new Bundle();
        bundle.putString("position", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            title = getArguments().getString("position");
            srlForum = view.findViewById(R.id.srl_forum);
            srlForum.setOnRefreshListener(this);
            RecyclerView list = view.findViewById(R.id.list);
            list.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            // mdata is passed as the item list, and a new empty HashMap as the ad-view map.
            myAdapter = new SearchVideoPicAdapterNative(getActivity(), mdata, new HashMap<NativeExpressADView, Integer>(), mdata);
            list.setAdapter(myAdapter);
            myAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), MNVideoPlayActivity.class);
                    // The extras keys are spelled "vedio_url" and "vedio_title"; they must match
                    // the keys the player reads.
                    intent.putExtra("vedio_url", mdata.get(position).getMovUrl());
                    intent.putExtra("vedio_title", mdata.get(position).getRemark());
                    startActivity(intent);
                }
            });
            SearchData(pager);
        }
        return view;
    }

    /**
     * page is the 1-based page to fetch; callers pass 1 first and then pager + 1, giving 1, 2, 3
     * as pulls succeed.
     */
    private void SearchData(final int page) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            srlForum.setRefreshing(false);
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (DownloadGuolvData.guolvString.contains(title)) {
            srlForum.setRefreshing(false);
            Toast.makeText(getActivity(), "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        // The word travels as the key query parameter, which RequestParams encodes, rather than
        // inside the URL string.
        params.put("key", title);
        AsyncHttpClientUtil.getInstance().get(url + page + url2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                srlForum.setRefreshing(false);
                VideoSearchModel1 model = GsonUtil.buildGson().fromJson(new String(bytes), VideoSearchModel1.class);
                // No rows leaves pager as it is. For example, after page 3, an empty page 4 keeps
                // pager at 3, so the next pull-up asks for page 4 again.
                if (model.getData() == null || model.getData().getList() == null || model.getData().getList().isEmpty()) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                pager = page;
                mdata.addAll(model.getData().getList());
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure leaves pager and mdata untouched, so the list stays and a retry repeats
                // the same page.
                srlForum.setRefreshing(false);
                ToastUtil.toastShow(getActivity(), "加载失败");
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            SearchData(pager + 1);
        } else {
            // A top pull only clears the spinner; it does not restart from page 1.
            srlForum.setRefreshing(false);
        }
    }
}
