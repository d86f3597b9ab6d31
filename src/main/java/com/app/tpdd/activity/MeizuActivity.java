/*
 * Shows a three-column staggered grid of pictures fetched from a remote API and opens a
 * full-screen image pager on tap. onCreate reads a path and a title from the Intent and builds the
 * grid over the shared moredata list. It then issues one request whose results are appended to
 * that list. Refresh gestures only stop the spinner.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.adapter.MeizuMoreAdapter;
import com.app.tpdd.modle.MeizuMoreModel;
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

public class MeizuActivity extends BaseActivity implements View.OnClickListener ,SwipyRefreshLayout.OnRefreshListener{
    int pager = 30;
    /**
     * The request URL is url, then the web extra, then the fixed query string url2; that query
     * asks for start=0 and max=30.
     */
    String url ="http://api-theme.meizu.com";
    String url2 ="?os=23&mzos=5.0&screen_size=1080x1920&language=zh-CN&locale=cn&country=&imei=000000000000000&sn=DEVICE_SN_PLACEHOLDER&device_model=M1%20E&firmware=Flyme%205.2.1.2Y&v=5.2.41&vc=22&net=wifi&start=0&max=30";
    List<MeizuMoreModel.ValueBean.DataBean> moredata = new ArrayList<>();
    private String web;
    private String title;
    private SwipyRefreshLayout srlForum;
    private MeizuMoreAdapter myAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meizu_more);
        web = getIntent().getStringExtra("web");
        title = getIntent().getStringExtra("title");
        TimeControlUtils.CancerAd1(this);
        iniUI();
        // Must follow iniUI, because the response handler calls notifyDataSetChanged on myAdapter,
        // which iniUI assigns.
        iniData(pager);
    }

    private void iniData(int pager) {
        MyProgressDialog.dialogShow(this);
        // The handler parses a non-empty body as MeizuMoreModel. A null value and a null data list
        // each get their own toast; otherwise data is appended to moredata and the grid is
        // redrawn.
        AsyncHttpClientUtil.getInstance().get(url+web+url2, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if(!result.isEmpty()){
                    MyProgressDialog.dialogHide();
                    MeizuMoreModel.ValueBean value = GsonUtil.buildGson().fromJson(result, MeizuMoreModel.class).getValue();
                    if(value==null){
                        ToastUtil.toastShow(MeizuActivity.this,"暂无数据");
                    }else {
                        List<MeizuMoreModel.ValueBean.DataBean> data = value.getData();
                        if(data==null){
                            ToastUtil.toastShow(MeizuActivity.this,"暂时没有您要的数据");
                        }else{
                            moredata.addAll(data);
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure only hides the dialog; no toast is shown and moredata is unchanged.
                MyProgressDialog.dialogHide();
            }
        });
    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        TextView view = (TextView) findViewById(R.id.tool_bar_title);
        view.setText(title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        // Three columns laid out vertically; cells may differ in height because the layout manager
        // is staggered.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The adapter gets this same moredata list, so appending to it and calling
        // notifyDataSetChanged updates the grid.
        recyclerView.setAdapter(myAdapter = new MeizuMoreAdapter(this,moredata));
        myAdapter.setOnItemClickLitener(new MeizuMoreAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int pos) {
                ArrayList<String> images = new ArrayList<>();
                // Big-picture addresses are gathered in moredata order, so pos from the adapter
                // points at the tapped picture in the pager.
                for (int i = 0; i < moredata.size(); i++) {
                    images.add(moredata.get(i).getBig_pap_address());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(images)
                        .setPosition(pos)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(MeizuActivity.this, config);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling from the top only shows an already-up-to-date toast; neither branch reloads, and
        // both just stop the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);

        } else {
            srlForum.setRefreshing(false);

        }
    }
}
