/*
 * Runs a keyword image search against a paged service and shows the results in a grid.
 * onCreateView inflates the layout once, sets up the grid and its tap handler, and fetches offset
 * 0. Each pull from the bottom of the SwipyRefreshLayout asks for the page 99 past p; a successful
 * page is shuffled, appended to mList and shown. p records the furthest offset that loaded, and
 * loading stops a second request from starting while one is pending. Tapping a cell opens
 * ImagePagerActivity over the full-size URLs of every loaded result.
 */
package com.app.tpdd.androidbizhi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.SearchMeizuActivity;
import com.app.tpdd.androidbizhi.modle.Android360SearchModel;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.ImageLoader;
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
import java.util.Collections;
import java.util.List;

public class AndroidSearch360HPFragment extends Fragment implements View.OnClickListener,SwipyRefreshLayout.OnRefreshListener {

    private View view;
    private EditText mEditText;
    private myAdapter adapter;
    private SwipyRefreshLayout srlForum;
    /**
     * Search keyword sent as the kw parameter of every request; nothing in this class changes it.
     */
    private String title="文艺";
    /**
     * Largest start offset whose page loaded with data; pages are 99 wide, so it goes 0, 99, 198.
     */
    int p=0;
    /**
     * True from the moment a request is sent until either callback runs; onRefresh skips a new
     * request while it is set.
     */
    private boolean loading;

    /**
     * Kept from onCreateView; the grid adapter inflates its rows through getLayoutInflater()
     * instead.
     */
    private LayoutInflater inflater;
    /**
     * A request is string + "&start=" + offset, with title sent as kw. With p=99 the URL ends in
     * "start=99&kw=文艺".
     */
    String string="http://wallpaper.apc.360.cn/index.php?c=WallPaper&a=search&count=99";
    /**
     * All results loaded so far; grid positions and the image pager's positions both index into
     * it.
     */
    List<Android360SearchModel.DataBean> mList=new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;
        // Layout and the first load happen once; a later onCreateView returns the kept view
        // without searching again.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_search360hp, container, false);
            iniUI();
            SearchDta(p);
        }
        return view;
    }

    private void SearchDta(int data) {
        // When the proxy check is true the method returns before loading is set, so nothing is
        // pending and a later pull can try again.
        if (TimeControlUtils.isSetWifiProxy(getActivity())){
            return;
        }
        loading=true;
        // The offset is captured so the callback knows which page answered.
        final int start=data;
        RequestParams params=new RequestParams();
        params.put("kw",title);
        AsyncHttpClientUtil.getInstance().get(string + "&start="+data,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // loading is cleared before parsing, so a response with no data still lets the
                // next pull send a request.
                loading=false;
                String data=new String(bytes);
                Android360SearchModel androidSearchModel = GsonUtil.buildGson().fromJson(data, Android360SearchModel.class);
                List<Android360SearchModel.DataBean> data1 = androidSearchModel.getData();
                if (data1==null){
                    return;
                }
                // Math.max keeps p from going back if an older page answers late; a response whose
                // data is null returns above and leaves p unchanged, so the same offset is asked
                // for again.
                p=Math.max(p,start);

                //打乱list
                Collections.shuffle(data1);

                // Only the new page is shuffled, so earlier cells keep their positions.
                mList.addAll(data1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // p is not touched on failure, so the next bottom pull requests the same offset
                // again.
                loading=false;
            }
        });
    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1
        );
        srlForum.setOnRefreshListener(this);

        // This local title TextView hides the keyword field title inside iniUI.
        TextView title = (TextView) view.findViewById(R.id.tool_bar_title);
        title.setText("美女精选");
        mEditText = (EditText) view.findViewById(R.id.editText);
        TextView iTv_share2 = (TextView) view.findViewById(R.id.tv_share2);
        // Both toolbar buttons are hidden here, so their onClick cases run only if something else
        // makes them visible.
        iTv_share2.setVisibility(View.GONE);
        iTv_share2.setOnClickListener(this);


        TextView iTv_back = (TextView) view.findViewById(R.id.iv_back);
        iTv_back.setVisibility(View.GONE);
        iTv_back.setOnClickListener(this);
        GridView gride = (GridView) view.findViewById(R.id.gride);
        adapter = new myAdapter();
        gride.setAdapter(adapter);

        gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pager gets full-size URLs from getUrl, while the grid shows getImg_1024_768;
                // listData2 is passed empty as the second list.
                ArrayList<String> listData = new ArrayList<String>();
                ArrayList<String> listData2=new ArrayList<String>();
                for (int i = 0; i < mList.size(); i++) {
                    listData.add(mList.get(i).getUrl());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(listData, listData2)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_share2:
                Intent intent = new Intent(getActivity(), SearchMeizuActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A pull from the top never reloads; it shows a toast and stops the spinner, since new
            // data comes only from the bottom.
            ToastUtil.toastShow(getActivity(),"已是最新数据~");
            srlForum.setRefreshing(false);
        }else{
            // The spinner is stopped right away without waiting for the response, and p moves to
            // the new offset once that page has loaded.
            int data=p+99;
            // While loading is set the pull is dropped and p is unchanged, so the same offset is
            // asked for on a later pull.
            if(!loading)
                SearchDta(data);
            srlForum.setRefreshing(false);
        }
    }

    public class myAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a result bean; the tap handler reads mList
            // directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its holder stored in the tag only when
            // convertView is null, and the stored holder is reused otherwise.
            if (convertView==null){
                convertView = getLayoutInflater().inflate(R.layout.layout_baidu, null);
                holder = new ViewHolder();
                holder.imgView= (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image is set on every call, so a recycled row shows the item at its new
            // position.
            ImageLoader.LoaderNetn(getActivity(), mList.get(position).getImg_1024_768(), holder.imgView);
            return convertView;
        }


    }
    class ViewHolder {
        private ImageView imgView;
    }
}
