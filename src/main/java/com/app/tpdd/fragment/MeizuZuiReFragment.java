/*
 * Shows one wallpaper collection as a three-column staggered grid and loads more pictures as the
 * user scrolls. newInstance stores the given name under the "position" argument, which becomes the
 * path segment after "collection/detail/" in every request URL. onCreateView inflates the layout
 * once, wires the grid through iniUI and fetches the first page through MoreData. Each page is
 * appended to moredata, the list the adapter draws from, and the scroll listener asks for the next
 * offset when the last item comes to rest on screen. Tapping a picture opens a full-screen pager
 * over every loaded picture.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.SearchMeizuActivity;
import com.app.tpdd.adapter.MeizuPicAdapter1;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MeizuZuiReFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Query string appended after the collection segment. It ends with max=30, which matches the
     * step of 30 the scroll listener adds to the offset, so successive requests ask for adjacent
     * pages.
     */
    String moreurl1 = "?os=2&mzos=2&screen_size=10x10&language=zh-CN&locale=cn&country=&imei=8686&sn=JY&device_model=M&firmware=2Y&v=5&vc=2&net=wifi&max=30";
    String moreurl = "http://api-theme.meizu.com/wallpapers/public/collection/detail/";
    /**
     * Backing list shared with the adapter by reference. Entries are only ever appended, followed
     * by notifyDataSetChanged. The click handler reads it directly.
     */
    List<MZPicModle.ValueBean.DataBean> moredata = new ArrayList<>();
    private MeizuPicAdapter1 myAdapter;
    private View view;
    LayoutInflater inflater;

    public MeizuZuiReFragment() {
    }

    String position;

    /**
     * This is the only place the "position" argument is set. onCreateView reads it back through
     * getArguments(), so the fragment needs to be created here rather than with the bare
     * constructor.
     */
    public static final MeizuZuiReFragment newInstance(String name) {
        MeizuZuiReFragment f = new MeizuZuiReFragment();
        Bundle bdl = new Bundle();
        bdl.putString("position", name);
        f.setArguments(bdl);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        position = getArguments().getString("position");
        // The inflated view is kept in a field. When the fragment's view is created again, the
        // same grid and data are returned and no second first-page request is sent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_meizu, container, false);
            iniUI();
            MoreData(pager);
        }
        return view;
    }

    SwipyRefreshLayout srlForum;
    /**
     * This is the offset sent as "start". The first request uses 0, and each load-more adds 30
     * (30, 60, ...).
     */
    int pager = 0;
    /**
     * True while a request is in flight, and the scroll listener starts no new load until a
     * callback clears it. The proxy check returns before this is set, so a blocked request leaves
     * it false.
     */
    boolean loading;

    /**
     * The parameter shadows the field and is the offset to request. The field moves to it only
     * when a page arrives with data. After a failed or empty reply the field stays put, so the
     * next scroll to the end asks for the same offset again.
     */
    private void MoreData(int pager) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        loading = true;
        // Captured for the callback, which writes it back to the field on success.
        final int start = pager;

        // Example: with position "abc" and pager 60, the URL is moreurl + "abc" + moreurl1 +
        // "&start=60".
        AsyncHttpClientUtil.getInstance().get(moreurl + position + moreurl1 + "&start=" + pager, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String res = new String(response);
                MyProgressDialog.dialogHide();
                loading = false;
                // The body is parsed with Gson. A null value or a null data list each end with a
                // toast and leave the list and the offset untouched.
                MZPicModle modle = GsonUtil.buildGson().fromJson(res, MZPicModle.class);
                MZPicModle.ValueBean data = modle.getValue();
                if (data == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                } else {
                    List<MZPicModle.ValueBean.DataBean> datalist = data.getData();
                    if (datalist == null) {
                        ToastUtil.toastShow(getActivity(), "暂时没有您要的数据");
                    } else {
                        moredata.addAll(datalist);
                        MeizuZuiReFragment.this.pager = start;
                        myAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                MyProgressDialog.dialogHide();
                loading = false;


            }


        });

    }


    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        // The toolbar is hidden, and only the tv_share label is used, as a search button that
        // opens SearchMeizuActivity.
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        TextView tv = (TextView) view.findViewById(R.id.tool_bar_title);
        tv = (TextView) view.findViewById(R.id.tv_share);
        tv.setText("搜索");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
            }
        });
        RecyclerView gride = (RecyclerView) view.findViewById(R.id.gride);
        // Three vertical columns of uneven height. The scroll listener's staggered branch is the
        // one this manager takes.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        gride.setLayoutManager(manager);

        myAdapter = new MeizuPicAdapter1(getActivity(), moredata);

        gride.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new MeizuPicAdapter1.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The pager gets the big-picture address of every loaded item in list order, so
                // the tapped adapter position is also the picture's index in images.
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < moredata.size(); i++) {
                    images.add(moredata.get(i).getBig_pap_address());
                }
                PictureConfig config = new PictureConfig.Builder().setListData(images)
                        .setPosition(position)
                        .setDownloadPath("美图搜搜")
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);

            }
        });
        gride.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks run only when scrolling stops, so a fling starts at most one load, at its
                // end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = -1;
                    // GridLayoutManager is tested before LinearLayoutManager because it extends
                    // it. The staggered manager is not a subclass, and it reports one last
                    // position per column.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager
                                = (StaggeredGridLayoutManager) layoutManager;
                        int spanCount = staggeredGridLayoutManager.getSpanCount();
                        int[] lastPositions = new int[spanCount];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // load the next page once the last item is visible
                    if (!loading && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {

                        // Example: with 30 items, columns ending at 27, 29 and 28 give 29, which
                        // equals 30 - 1, so the next request uses offset 0 + 30 = 30. An empty
                        // list can also pass, since a manager with no children reports -1, and 0 -
                        // 1 is -1.
                        int pager = MeizuZuiReFragment.this.pager + 30;
                        MoreData(pager);
                        // Clears the swipe layout's refresh indicator. The request shows its own
                        // progress dialog.
                        srlForum.setRefreshing(false);
                    }
                }
            }
        });

    }

    /**
     * Returns the largest of the per-column last positions. The array must hold at least one
     * element, which the three-column grid guarantees.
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
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // A pull from the top shows a toast and stops the spinner. A pull from the bottom only
        // stops it, because further pages come from the scroll listener.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }


}
