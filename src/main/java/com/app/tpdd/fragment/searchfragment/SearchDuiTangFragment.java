/*
 * Shows search results from a second image site in a three-column staggered grid, using the same
 * view-once, scroll-to-end loading as the other search tab. Each request sends the word as kw and
 * builds a start offset into the query string. The offset moves by 47 per scroll load, and
 * restorePager rolls it back when the load is refused or fails. Requests are refused when a proxy
 * is detected or the filter data contains the word. Tapping a cell opens one picture by its path.
 */
package com.app.tpdd.fragment.searchfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.adapter.SearchDuitangAdapter;
import com.app.tpdd.beans.DuiTangModel;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchDuiTangFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Start value of the first request only. Scroll loads use pager instead.
     */
    int page = 1;
    /**
     * The request URL is duitang + duitang1 + start + duitang2, so duitang1 ends right at the
     * start= key and the offset fills its value.
     */
    String duitang = "https://www.duitang.com/napi/blog/list/by_search/?";
    String duitang1 = "type=feed&include_fields=top_comments%2Cis_root%2Csource_link%2Citem%2Cbuyable%2Croot_id%2Cstatus%2Clike_count%2Clike_id%2Csender%2Calbum%2Creply_count%2Cfavorite_blog_id&_type=&start=";
    String duitang2 = "&_=1593673262064%22";
    ViewGroup bannerContainer;
    private SwipyRefreshLayout srlForum;
    /**
     * All loaded items, shared with the adapter. Replies are appended to it.
     */
    List<DuiTangModel.DataBean.ObjectListBean> mlist = new ArrayList<>();
    private String title;
    private SearchDuitangAdapter myAdapter;
    private View view;
    /**
     * Start offset of the latest scroll load. It is raised by 47 before the request is sent and
     * lowered again if that request does not go through.
     */
    int pager = 0;
    private boolean loading;
    public static SearchDuiTangFragment newInstance(String title) {
        SearchDuiTangFragment newFragment = new SearchDuiTangFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", title);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built only once, so showing the fragment again sends no new first request.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            title = getArguments().getString("position");
            iniUI();
            SearchData(page);
            // When the "cancelad" flag is not set, only Constant.randNum runs. This fragment loads
            // no ad.
            if(!SharedPreUtils.getBoolean("cancelad")){
                Constant.randNum();
            }

        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        RecyclerView recyclerview = view.findViewById(R.id.list);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        myAdapter = new SearchDuitangAdapter(getActivity(), mlist);
        recyclerview.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchDuitangAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // Opens only the tapped item's photo path, not a pager over the whole list.
                PicActivity.StartActivity(getActivity(), mlist.get(position).getPhoto().getPath());
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //得到当前显示的最后一个item的位置
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);

                        lastVisibleItem = findMax(lastPositions);
                    }
                    //滑到最后一项时加载下一页
                    if (!loading && lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                            // pager is raised before the request so that restorePager can compare
                            // it with the start that was sent. Loads go 47, 94, 141 and so on.
                            pager = pager + 47;
                            SearchData(pager);
                            srlForum.setRefreshing(false);
                    }
                }
            }

            //正在滑动
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Largest last-visible position across the spans. It reads element 0 first, so at least one
     * span is needed.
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

    /**
     * Moves pager back one page when the scroll load at start was not fetched.
     */
    private void restorePager(int start) {
        // Matches only when start is the latest scroll offset. For example, a failed load at 94
        // sets pager back to 47, while the first request at start 1 never matches pager 0.
        if (pager == start) pager = start - 47;
    }

    /**
     * Returns early without setting loading when a proxy is detected or the word is filtered, so a
     * later scroll can try again.
     */
    private void SearchData(final int start) {

        RequestParams params = new RequestParams();
        if(TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！",Toast.LENGTH_SHORT).show();
            restorePager(start);
            return;
        }
        // Checked on every request, so a filtered word shows this toast on each scroll load as
        // well.
        if(DownloadGuolvData.guolvString.contains(title)){
            Toast.makeText(getActivity(), "抱歉~没有收录该搜索词",Toast.LENGTH_SHORT).show();
            restorePager(start);
            return;
        }
        // For example, the first scroll load requests duitang + duitang1 + "47" + duitang2, with the
        // word sent as kw through params so that it is encoded.
        params.put("kw", title);
        loading = true;
        AsyncHttpClientUtil.getInstance().get(duitang + duitang1 + start + duitang2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Cleared before parsing, so a reply with no data still allows the next load.
                loading = false;
                srlForum.setRefreshing(false);
                String s = new String(bytes);
                // Every successful reply is parsed as JSON directly, with no check of its first
                // character as in the other search tab.
                DuiTangModel duiTangModel = GsonUtil.buildGson().fromJson(s, DuiTangModel.class);
                DuiTangModel.DataBean data = duiTangModel.getData();
                if (data == null) {
                    ToastUtil.toastShow(getActivity(), "抱歉！暂无数据");
                    return;
                }
                List<DuiTangModel.DataBean.ObjectListBean> objectList = data.getObject_list();
                // A null list and an empty list give the same toast. pager is kept in both cases,
                // so the next scroll asks for the following offset.
                if(objectList!=null&&!objectList.isEmpty()){
                    mlist.addAll(objectList);
                    myAdapter.notifyDataSetChanged();
                }else{
                    ToastUtil.toastShow(getActivity(), "抱歉！暂无数据");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                loading = false;
                // Rolled back first, so the next scroll asks for the same offset again.
                restorePager(start);
                srlForum.setRefreshing(false);
                ToastUtil.toastShow(getActivity(), "加载失败");
            }
        });
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                break;
        }
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // A top pull only stops the spinner. No data is reloaded.
        switch (direction) {
            case TOP:
                srlForum.setRefreshing(false);
                break;
        }
    }

}
