/*
 * Pages through a search API's JSON results by appending a start offset to url. Each response is
 * parsed with Gson into MZPicModle, and its DataBean items are shuffled and appended to mdata,
 * which MeizuPicAdapter renders. pager holds the offset of the latest page request and moves in
 * steps of 30 on bottom swipes. intdata loads the first page and data loads later ones. Their
 * success paths are the same; only data rolls pager back on failure. Tapping an item opens
 * ImagePagerActivity over the big image URLs of all loaded items, starting at the tapped one.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.SearchMeizuActivity;
import com.app.tpdd.adapter.MeizuPicAdapter;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Staggered three-column grid fed by a paged search. A bottom swipe loads the next 30 results, and
 * a top swipe reloads the first page while the grid is empty, otherwise only shows a toast.
 */
public class MeizuFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout srlForum;
    private View view;
    private MeizuPicAdapter myAdapter;
    LayoutInflater inflater;
    String url = "http://api-theme.meizu.com/wallpapers/public/search?os=23&mzos=5.0&screen_size=1080x1920&language=zh-CN&locale=cn&country=&imei=852823034846446&sn=A52AECPH2FRJY&device_model=M1%20E&firmware=Flyme%205.2.1.2Y&v=5.2.41&vc=22&net=wifi&max=30&q=美女&start=";
    List<MZPicModle.ValueBean.DataBean> mdata = new ArrayList<>();
    /**
     * Offset of the latest request, in steps of 30: 0, 30, 60 and so on. It is raised before each
     * bottom-swipe request and lowered again if data fails.
     */
    int pager = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The view and the first request happen once per fragment instance; later calls reuse the
        // view without reloading.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_meizu, container, false);
            iniUI();
            intdata(pager);
        }
        return view;
    }

    /**
     * Loads the first page and the top-swipe reload of an empty grid. A failure leaves pager as it
     * was, which is 0 in both cases.
     */
    private void intdata(int start) {
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url + start, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                // The dialog is hidden before parsing, so it is dismissed on every success path,
                // including the early returns below.
                MyProgressDialog.dialogHide();
                Log.e("魅族", s);
                MZPicModle beautyModel = GsonUtil.buildGson().fromJson(s, MZPicModle.class);
                MZPicModle.ValueBean value = beautyModel.getValue();
                if (value == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                List<MZPicModle.ValueBean.DataBean> data = value.getData();
                // A null value or data leaves mdata unchanged and shows a toast, returning without
                // a redraw.
                if (data == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                // Only this page's items are reordered before being appended; earlier pages keep
                // their order and grid positions.
                Collections.shuffle(data);
                mdata.addAll(data);
                myAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The dialog is cleared and the user is told to swipe down, which requests the
                // first page again while the grid is empty.
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(getActivity(), "加载失败，下拉重试");

            }
        });
    }

    /**
     * Loads the pages after the first on bottom swipes; onRefresh has already raised pager before
     * calling it.
     */
    private void data(int start) {
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url + start, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                MyProgressDialog.dialogHide();
                Log.e("魅族", s);
                MZPicModle beautyModel = GsonUtil.buildGson().fromJson(s, MZPicModle.class);
                MZPicModle.ValueBean value = beautyModel.getValue();
                if (value == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                List<MZPicModle.ValueBean.DataBean> data = value.getData();
                // Returning here does not roll pager back. If pager is 30 and the response has no
                // data, the next swipe asks for start 60.
                if (data == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                Collections.shuffle(data);   // 打乱数据
                mdata.addAll(data);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                // Undoes the step onRefresh added. For example, pager 30 drops back to 0, so the
                // next bottom swipe asks for 30 again.
                pager -= 30;
                ToastUtil.toastShow(getActivity(), "加载失败，请重试");
            }
        });
    }


    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        view.findViewById(R.id.tool_bar);
        TextView tool_bar_title = view.findViewById(R.id.tool_bar_title);
        tool_bar_title.setText("美女图片精选");
        TextView tv_share = view.findViewById(R.id.tv_share);
        tv_share.setText("搜索");
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
            }
        });
        // Items are laid out in three vertical staggered columns.
        RecyclerView rv_jpm = view.findViewById(R.id.gride);
        rv_jpm.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rv_jpm.setAdapter(myAdapter = new MeizuPicAdapter(getActivity(), mdata));
        myAdapter.setOnItemClickLitener(new MeizuPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The URL list is rebuilt from all of mdata in order on every tap, so position
                // must match an mdata index for the viewer to open on the tapped picture.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < mdata.size(); i++) {
                    list.add(mdata.get(i).getBig());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(list)  //图片数据集
                        .setPosition(position)   //图片下标（从第position张图片开始浏览）
                        .setDownloadPath("美女图片精选")  //图片下载保存本地文件夹
                        .setIsShowNumber(true)  //上方是否显示当前下标/图片总数 例如：1/18
                        .needDownload(true)   //是否支持图片下载保存本地
                        .setPlacrHolder(R.mipmap.empty)  //占位符
                        .build();

                ImagePagerActivity.startActivity(getActivity(), config);
            }

        });
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Pager is reset so that intdata asks for start 0, whatever earlier bottom swipes left
            // in it.
            if (mdata.isEmpty()) {
                pager = 0;
                intdata(pager);
            } else {
                ToastUtil.toastShow(getActivity(), "已是最新数据~");
            }
            // The spinner stops at once; the progress dialog shows while the load runs.
            srlForum.setRefreshing(false);
        } else {
            // Pager is raised before the request, so a second bottom swipe while one is still
            // loading asks for the next offset.
            pager += 30;
            data(pager);
            srlForum.setRefreshing(false);
        }
    }
}
