/*
 * Searches the theme API for the word and shows thumbnails in a three-column staggered grid backed
 * by mdata. SearchData runs the proxy check and the filter-list check, then requests one batch at
 * a start offset with the word as parameter q, appends the batch and records the offset in pager.
 * A pull-up requests pager + 30, and a pull-down only stops the spinner. A tap collects every
 * loaded item's getBig address and opens ImagePagerActivity at the tapped position.
 */
package com.app.tpdd.fragment.searchfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.adapter.MeizuPicAdapter;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * SearchAllActivity's 壁纸 tab: the Meizu wallpapers SearchMeizuActivity finds for the word, 30 a
 * page (pull up for more); a tap opens the pager on the big pictures.
 */
public class SearchMeizuFragmentNative extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * The fixed query ends with max=30, the batch size that onRefresh's step of 30 follows; start
     * and q are added on each call.
     */
    String url = "http://api-theme.meizu.com/wallpapers/public/search?os=0&mzos=1.0&screen_size=1x1&language=zh-CN&locale=cn&country=&imei=1&sn=1&device_model=M&firmware=Flyme2.1.2Y&v=5&vc=1&net=wifi&max=30";
    List<MZPicModle.ValueBean.DataBean> mdata = new ArrayList<>();
    private MeizuPicAdapter myAdapter;
    private SwipyRefreshLayout srlForum;
    private String title;
    private View view;
    /**
     * Start offset of the last batch that returned rows; 0 before any has.
     */
    int pager = 0;

    public static SearchMeizuFragmentNative newInstance(String title) {
        SearchMeizuFragmentNative fragment = new SearchMeizuFragmentNative();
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
            myAdapter = new MeizuPicAdapter(getActivity(), mdata);
            list.setAdapter(myAdapter);
            myAdapter.setOnItemClickLitener(new MeizuPicAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // ldata keeps mdata's order, so the tapped position points at the same item in
                    // the pager; for example, position 4 with 60 loaded opens the fifth of 60 big
                    // pictures.
                    ArrayList<String> ldata = new ArrayList<>();
                    for (int i = 0; i < mdata.size(); i++) {
                        ldata.add(mdata.get(i).getBig());
                    }
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData(ldata)
                            .setPosition(position)
                            .setDownloadPath(getString(R.string.app_name))
                            .setIsShowNumber(true)
                            .needDownload(true)
                            .setPlacrHolder(R.mipmap.empty)
                            .build();
                    ImagePagerActivity.startActivity(getActivity(), config);
                }
            });
            SearchData(pager);
        }
        return view;
    }

    /**
     * start is an item offset: 0 first, then 30, 60 and so on as batches arrive.
     */
    private void SearchData(final int start) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            srlForum.setRefreshing(false);
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Filtered words stop here, before any request, and the spinner is cleared because no
        // callback will run.
        if (DownloadGuolvData.guolvString.contains(title)) {
            srlForum.setRefreshing(false);
            Toast.makeText(getActivity(), "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("q", title);
        // For start 30 the URL ends in "&max=30&start=30", and the client appends q with the
        // encoded word after it.
        AsyncHttpClientUtil.getInstance().get(url + "&start=" + start, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                srlForum.setRefreshing(false);
                MZPicModle model = GsonUtil.buildGson().fromJson(new String(bytes), MZPicModle.class);
                // Empty or missing data leaves pager unchanged, so the same offset is requested on
                // the next pull-up; for example, pager 60 with an empty batch at 90 requests 90
                // again.
                if (model.getValue() == null || model.getValue().getData() == null || model.getValue().getData().isEmpty()) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                mdata.addAll(model.getValue().getData());
                pager = start;
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Errors keep the loaded items and the offset; only the spinner and a toast
                // change.
                srlForum.setRefreshing(false);
                ToastUtil.toastShow(getActivity(), "加载失败");
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            SearchData(pager + 30);
        } else {
            // Top pulls do not refresh from 0; they only drop the indicator.
            srlForum.setRefreshing(false);
        }
    }
}
