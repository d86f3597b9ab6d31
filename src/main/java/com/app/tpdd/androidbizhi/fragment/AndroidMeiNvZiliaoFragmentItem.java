/*
 * Shows one wallpaper album as a three-column staggered grid that grows in pages of 30.
 * newInstance stores a category index, and onCreateView turns it into an album ID. iniData builds
 * the request from url, that ID, url2 and a skip offset, and on success appends the shuffled page
 * to mList and refreshes the adapter. A scroll listener calls iniData with page raised by 30 each
 * time the grid comes to rest on its last item. A failed or blocked request moves page back by 30,
 * so the same offset is asked for again. Tapping a cell opens ImagePagerActivity over every loaded
 * image.
 */
package com.app.tpdd.androidbizhi.fragment;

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
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.androidbizhi.adapter.AndroidMeiNvWallPaperAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidMeiNvZiliaoModel;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidMeiNvZiliaoFragmentItem extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Index into ID, set from the fragment arguments; it must be 0 to 3, or building the request
     * URL throws ArrayIndexOutOfBoundsException.
     */
    private int categoryIndex;
    /**
     * One album ID per category index; the chosen entry sits between url and url2 in every
     * request.
     */
    public String[] ID = new String[]{"546c9c1469401b234606da56","5693671669401b7a39308888","55d4284d69401b03a4bb5dab","552cee2469401b5a9162f492"};

    private View view;
    private RecyclerView mRecyclerView;
    private AndroidMeiNvWallPaperAdapter myAdapter;
    private SwipyRefreshLayout mSwipyRefreshLayout;

    /**
     * Skip offset of the newest page asked for. It starts at 30 and moves in steps of 30 to match
     * limit=30 in url2, so the first load uses skip=30, the next 60, and so on.
     */
    int page=30;

    /**
     * A request is url + ID[categoryIndex] + url2 + the skip offset; the offset goes last because
     * url2 ends with skip=.
     */
    String url = "http://service.aibizhi.adesk.com/v1/wallpaper/album/";
    String url2 = "/wallpaper?limit=30&adult=false&first=1&order=new&skip=";
    /**
     * Every wallpaper loaded so far, in display order; it is handed to the adapter and read by the
     * click handler, so adapter positions index straight into it.
     */
    List<AndroidMeiNvZiliaoModel.ResBean.WallpaperBean> mList=new ArrayList<>();

    /**
     * Stores the category index under the key id, which onCreateView reads back as categoryIndex.
     */
    public static final AndroidMeiNvZiliaoFragmentItem newInstance(int message) {
        AndroidMeiNvZiliaoFragmentItem f = new AndroidMeiNvZiliaoFragmentItem();
        Bundle bdl = new Bundle();
        bdl.putInt("id", message);
        f.setArguments(bdl);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the fragment's view is created again the
        // same view is returned and no new load starts.
        if (view == null) {
            categoryIndex = getArguments().getInt("id");
            view = inflater.inflate(R.layout.fragment_ziliao, container, false);
            iniUi();
            // page is still 30 at this point, so both branches request skip=30.
            if (SplashActivity.istime){
                iniData(page);
            }else {
                iniData(30);
            }
        }
        return view;
    }

    private void iniUi() {
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.srl_ziLiao);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_zl_list);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new AndroidMeiNvWallPaperAdapter(getActivity(),mList);
        mRecyclerView.setAdapter(myAdapter);

        myAdapter.setOnItemClickLitener(new AndroidMeiNvWallPaperAdapter.OnItemClickLitener() {
            @Override
                public void onItemClick(View view, int pos) {
                // The URL list is rebuilt from mList on each tap, so pos from the adapter selects
                // the same wallpaper in the pager; the view parameter here hides the fragment's
                // view field.
                ArrayList<String> listData = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    listData.add(mList.get(i).getImg());
                }
                // The app name string is passed as the download path.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(listData)
                        .setPosition(pos)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                // 当不滚动时
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个显示的ItemPosition
                    int lastVisibleItem = -1;// 最后一个条目的位置

                    RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        // 通过LayoutManager找到当前显示的最后的item的position
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        // GridLayoutManager is a subclass of LinearLayoutManager, so both of these
                        // branches make the same call.
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // Each of the 3 spans reports its own last visible position; with spans
                        // ending at 40, 41 and 39, findMax gives 41.
                        int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()]);
                        lastVisibleItem = findMax(lastPositions);//转换为数组最大值
                    }

                    // With 42 items, coming to rest on position 41 loads the next page. On an
                    // empty grid each span reports -1 and getItemCount()-1 is also -1, so a
                    // settled scroll still starts a load.
                    if (lastVisibleItem == (view.getLayoutManager().getItemCount() - 1)) {
                        // page is raised before the response arrives; the failure and proxy paths
                        // in iniData subtract 30 again, for example 60 back to 30.
                        int data=page+30;
                        page=data;
                        iniData(data);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }
    /**
     * Returns the largest entry; the array must have at least one element, which holds here
     * because it is sized by the span count of 3.
     */
    private int findMax(int[] lastpositions) {
        int max = lastpositions[0];
        for (int value : lastpositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
    private void iniData(final int data) {
        // When TimeControlUtils.isSetWifiProxy returns true, no request is made, a toast is shown
        // and page steps back as it does when the request fails.
        if (TimeControlUtils.isSetWifiProxy(getActivity())){
            Toast.makeText(getActivity(),"当前网络异常！请检查网络！",Toast.LENGTH_SHORT).show();
            page = data - 30;
            return;
        }
        // The dialog is shown only after the proxy check, so that early return leaves no dialog
        // open.
        MyProgressDialog.dialogShow(getActivity());
        // For data=60 the URL ends in skip=60; the int parameter is final so onFailure can read
        // it.
        AsyncHttpClientUtil.getInstance().get(url + ID[categoryIndex]+url2+data,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decoded with the platform default charset; this local String hides the int
                // parameter data, but only inside onSuccess.
                String data=new String(bytes);
                // The dialog is hidden before parsing, so it closes even when res or its wallpaper
                // list is null and nothing is added.
                MyProgressDialog.dialogHide();
                AndroidMeiNvZiliaoModel androidMsTouXiangModel = GsonUtil.buildGson().fromJson(data, AndroidMeiNvZiliaoModel.class);
                AndroidMeiNvZiliaoModel.ResBean res = androidMsTouXiangModel.getRes();
                if (res==null){
                    return;
                }
                List<AndroidMeiNvZiliaoModel.ResBean.WallpaperBean> wallpaper = res.getWallpaper();
                if (wallpaper == null) {
                    return;
                }

                //打乱list
                Collections.shuffle(wallpaper);

                // Only the new page is shuffled before it is appended, so items already on screen
                // keep their positions.
                mList.addAll(wallpaper);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                // Here data is the int argument, so page returns to its value before this request,
                // for example 60 to 30, and the next scroll to the end asks for 60 again.
                page = data - 30;
                // The callback can arrive after the fragment is detached, when getActivity()
                // returns null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"抱歉加载失败",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Both directions only stop the spinner; new pages come from the scroll listener, not from
        // a pull.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            mSwipyRefreshLayout.setRefreshing(false);
        }else{
            mSwipyRefreshLayout.setRefreshing(false);
        }
    }
}
