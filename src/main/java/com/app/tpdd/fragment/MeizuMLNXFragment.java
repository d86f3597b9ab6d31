/*
 * Shows a three-column staggered grid of images fetched page by page from a remote search
 * endpoint, and opens a full-screen image pager when one is tapped. onCreateView inflates the
 * layout once, wires the grid, toolbar and refresh layout through iniUI, and loads the first page;
 * later pages arrive through onRefresh. Both loaders append each shuffled page to mdata, the list
 * handed to the adapter, then notify it. The pager field is the query's start offset: bottom pulls
 * advance it by 30 and data rolls it back on failure.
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
import com.app.tpdd.adapter.MeizuMLNXPicAdapter;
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
 * 用魅族网的美图精选
 */

public class MeizuMLNXFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener{

    private View view;
    LayoutInflater inflater;

    private MeizuMLNXPicAdapter myAdapter;
    private SwipyRefreshLayout srlForum;
    /**
     * The page offset is appended to this string as text, so pager 60 requests start=60; the
     * max=30 parameter matches the 30-item step used in onRefresh.
     */
    String url = "http://api-theme.meizu.com/wallpapers/public/search?os=23&mzos=5.0" +
            "&screen_size=1080x1920&language=zh-CN&locale=cn&country=&imei=852823034846446" +
            "&sn=A52AECPH2FRJY&device_model=M1%20E&firmware=Flyme%205.2.1.2Y&v=5.2.41&vc=22&net=wifi&max=30&q=美女&start=";

    /**
     * Passed to the adapter in iniUI; the loaders only append to it and nothing here clears it, so
     * the grid grows with each page.
     */
    List<MZPicModle.ValueBean.DataBean> mdata= new ArrayList<>();

    /**
     * Start offset of the last requested page, counted in items: 0, 30, 60 and so on.
     */
    int pager = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Returning the cached view when onCreateView runs again keeps the loaded grid and skips a
        // second fetch of page 0.
        if(view == null){
            view = inflater.inflate(R.layout.fragment_meizu, container,false);
            iniUI();
            intdata(pager);
        }
        return view;
    }

    /**
     * Loads the page at the given offset for the first load and the empty-grid top pull; on
     * failure pager is left as it was and the user is asked to pull again.
     */
    private void intdata(int start) {
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url + start,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform default charset.
                String res =new String(bytes);
                MyProgressDialog.dialogHide();
                Log.e("魅族",res);
                // A missing value or data list ends the callback with a no-data toast and leaves
                // mdata untouched.
                MZPicModle.ValueBean pics = GsonUtil.buildGson().fromJson(res,MZPicModle.class).getValue();
                if(pics == null){
                    ToastUtil.toastShow(getActivity(),"暂无数据");
                    return;
                }
                List<MZPicModle.ValueBean.DataBean> datas = pics.getData();
                if(datas == null){
                    ToastUtil.toastShow(getActivity(),"暂无数据");
                    return;
                }
                // Only this page is shuffled, so rows already shown keep their order while each
                // new page appears in random order.
                Collections.shuffle(datas);
                mdata.addAll(datas);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(getActivity(), "加载失败，下拉重试");
            }
        });
    }

    /**
     * Loads a further page for bottom pulls; it matches intdata except that failure undoes the
     * advance made in onRefresh.
     */
    private void data(int start) {
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url + start,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String res =new String(bytes);
                MyProgressDialog.dialogHide();
                Log.e("魅族",res);
                MZPicModle.ValueBean pics = GsonUtil.buildGson().fromJson(res,MZPicModle.class).getValue();
                if(pics == null){
                    ToastUtil.toastShow(getActivity(),"暂无数据");
                    return;
                }
                List<MZPicModle.ValueBean.DataBean> datas = pics.getData();
                if(datas == null){
                    ToastUtil.toastShow(getActivity(),"暂无数据");
                    return;
                }
                Collections.shuffle(datas);
                mdata.addAll(datas);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                // Example: pager 30 becomes 60 before the call; if it fails it returns to 30, so
                // the next bottom pull requests start=60 again.
                pager -= 30;
                ToastUtil.toastShow(getActivity(), "加载失败，请重试");
            }
        });
    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout)view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);

        view.findViewById(R.id.tool_bar);
        TextView toolbar_title = (TextView) view.findViewById(R.id.tool_bar_title);
        toolbar_title.setText("美女图片精选");
        TextView toolbar_share = (TextView) view.findViewById(R.id.tv_share);
        toolbar_share.setText("搜索");
        toolbar_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.gride);
        // Three vertical columns; the staggered layout packs items without aligning rows.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new MeizuMLNXPicAdapter(getActivity(),mdata);
        recyclerView.setAdapter(myAdapter);

        myAdapter.setOnItemClickLitener(new MeizuMLNXPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Collects every large-image address in mdata order, so the tapped position points
                // at the same image in the pager.
                ArrayList<String> PicUrls = new ArrayList<String>();
                for (int i = 0; i < mdata.size(); i++) {
                    PicUrls.add(mdata.get(i).getBig_pap_address());
                }
                PictureConfig con = new PictureConfig.Builder()
                        .setListData(PicUrls)
                        .setPosition(position)
                        .setDownloadPath("美女图片精选")
                        .setIsShowNumber(true)//设置是否显示数字指示器
                        .needDownload(true) //是否支持长按保存
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), con);
            }
        });

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull reloads the first page while the grid is empty, otherwise only shows a toast.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (mdata.isEmpty()) {
                pager = 0;
                intdata(pager);
            } else {
                ToastUtil.toastShow(getActivity(), "已是最新数据~");
            }
            // Stops the pull spinner at once; the loader's progress dialog is what shows the
            // request in flight.
            srlForum.setRefreshing(false);
        } else {
            // A bottom pull moves the offset forward one 30-item page before requesting it.
            pager+=30;
            data(pager);
            srlForum.setRefreshing(false);
        }
    }
}
