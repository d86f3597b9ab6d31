/*
 * Shows a paged, three-column staggered grid of pictures fetched as JSON from a remote collection
 * endpoint, with the collection id taken from the fragment arguments. onCreateView inflates the
 * layout once, wires the UI in iniUI and asks MoreData for offset 0. Later pages come from
 * scrolling to the last item or from pulling up, and both call MoreData(pager+30). MoreData
 * appends each page to moredata, which the adapter shares, and records the offset in pager only
 * after a reply parses. The loading flag keeps a second request from starting until the first one
 * ends, and tapping a picture opens a pager over every loaded picture's large address.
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
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MeizuZuiXinFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    private View view;
    /**
     * Collection id read from the arguments; it is the path segment placed between moreurl and the
     * query string moreurl1.
     */
    String position;
    private SwipyRefreshLayout srlForum;
    String moreurl1="?os=2&mzos=3&screen_size=10x10&language=zh-CN&locale=cn&country=&imei=84846446&sn=ARJY&device_model=M&firmware=F&v=5&vc=2&net=wifi&max=30";
    String moreurl="http://api-theme.meizu.com/wallpapers/public/collection/detail/";
    /**
     * Backing list shared with myAdapter; pages are only ever appended here, never cleared, so the
     * grid grows with each page.
     */
    List<MZPicModle.ValueBean.DataBean> moredata = new ArrayList<>();
    LayoutInflater inflater ;
    private MeizuPicAdapter1 myAdapter;
    /**
     * Stores the id under "position" for onCreateView to read back; a fragment created without
     * these arguments has getArguments() return null.
     */
    public static final MeizuZuiXinFragment newInstance(String position) {
        MeizuZuiXinFragment f = new MeizuZuiXinFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        f.setArguments(bundle);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        position = getArguments().getString("position");
        // The view is built and the first page fetched only once; when the fragment's view is
        // asked for again, the cached view is returned and no request is made.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_meizu, container, false);
            iniUI();
            MoreData(pager);
        }
        return view;
    }
    @SuppressWarnings("ResourceType")
    private void MoreData(int pager) {
        if(TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both the idle-scroll listener and a pull-up call MoreData(pager+30) before pager moves,
        // so without this flag the same offset could be fetched twice and its pictures added
        // twice.
        if(loading) return;
        loading=true;
        MyProgressDialog.dialogShow(getActivity());
        // start is the offset and max=30 is the page size. For example, pager 0 gives start=0
        // and the next call gives start=30.
        String url=moreurl+position+moreurl1+"&start="+pager;
        // Copied into a final local so the callback can store it into pager once the page arrives.
        final int start=pager;
        AsyncHttpClientUtil.getInstance().get(url,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String string=new String(bytes);
                // Cleared before parsing, so a reply with no value or no data still lets the next
                // request start.
                loading=false;
                MyProgressDialog.dialogHide();
                Gson gson1 = GsonUtil.buildGson();
                MZPicModle splashModle = gson1.fromJson(string, MZPicModle.class);
                MZPicModle.ValueBean value=splashModle.getValue();
                // Returning here and at the data check leaves pager unchanged, so the next request
                // asks for the same offset again.
                if(value==null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                List<MZPicModle.ValueBean.DataBean> data = value.getData();
                if(data==null){
                    ToastUtil.toastShow(getActivity(), "暂时没有您要的数据");
                    return;
                }
                for(int i1=0;i1<data.size();i1++)
                    moredata.add(data.get(i1));
                myAdapter.notifyDataSetChanged();
                // pager moves only here, after a page parsed; an empty data list adds nothing but
                // still moves it to start.
                MeizuZuiXinFragment.this.pager=start;
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failure only clears the flag and the dialog; pager stays, so the next scroll
                // or pull-up retries the same offset.
                loading=false;
                MyProgressDialog.dialogHide();
            }
        });
    }
    private void iniUI() {
        srlForum=(SwipyRefreshLayout)view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        TextView textView = (TextView) view.findViewById(R.id.tool_bar_title);
        textView.setText("美女图片精选");
        TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_share.setText("搜索");
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
            }
        });
        RecyclerView recyclerView_more = (RecyclerView)view.findViewById(R.id.gride);
        // Three vertical columns; the scroll listener below reads one last visible position per
        // column.
        recyclerView_more.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new MeizuPicAdapter1(getActivity(), moredata);
        recyclerView_more.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new MeizuPicAdapter1.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The image pager gets the large address of every loaded picture in list order, so
                // the tapped position picks the same entry in it.
                ArrayList<String> strings=new ArrayList<>();
                for(int i=0;i<moredata.size();i++){
                    strings.add(moredata.get(i).getBig_pap_address());
                }
                PictureConfig config=new PictureConfig.Builder().setListData(strings)
                        .setPosition(position)
                        .setDownloadPath("美图搜搜")
                        .setIsShowNumber(true).needDownload(true).setPlacrHolder(R.mipmap.empty).build();
                ImagePagerActivity.startActivity(getActivity(),config);
            }
        });
        recyclerView_more.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The end check runs only when scrolling stops, so one fling leads to at most one
                // load check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem = -1;
                    if (layoutManager instanceof LinearLayoutManager)
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    else if (layoutManager instanceof GridLayoutManager)
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports a last visible position for each column, and
                        // the largest of them is used.
                        StaggeredGridLayoutManager sgl = (StaggeredGridLayoutManager) layoutManager;
                        int[] size = new int[sgl.getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(size);
                        lastVisibleItem = findMax(size);
                    }
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // A load starts only when the very last item is visible; e.g. with 30 items
                    // and column ends 27, 29 and 28, findMax gives 29, which equals 30 - 1, so the
                    // page at pager+30 is asked for.
                    if (lastVisibleItem == (totalItemCount - 1)) {
                        MoreData(pager+30);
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
     * Returns the largest entry; the array needs at least one element, which the span count of 3
     * gives here.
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
     * pager is the offset of the last page that parsed; loading is true while a request is
     * running.
     */
    int pager=0;
    boolean loading=false;

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction ==SwipyRefreshLayoutDirection.TOP){
            ToastUtil.toastShow(getActivity(),"已是最新数据~");
            srlForum.setRefreshing(false);
        }else {
            MoreData(pager+30);
            srlForum.setRefreshing(false);
        }
    }
}
