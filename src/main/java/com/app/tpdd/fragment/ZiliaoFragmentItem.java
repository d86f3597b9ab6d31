/*
 * Shows one wallpaper category as a three-column staggered grid that loads pages from a remote
 * listing and grows as the user scrolls. newInstance stores the category position under "id". The
 * first onCreateView reads it, sets up the list through iniUi and requests page 1 through iniData.
 * iniData builds the address from the category's Constants.ID entry and the page number, then
 * appends each successful page to mList and advances page. The loading flag stops the scroll
 * listener from starting a second request while one is running, and tapping an item opens
 * ImagePagerActivity over every loaded picture.
 */
package com.app.tpdd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.adapter.WallPaperAdapter;
import com.app.tpdd.modle.WallPaperModel;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ZiliaoFragmentItem extends Fragment implements
        SwipyRefreshLayout.OnRefreshListener {
    /**
     * Index into ID, taken from the "id" argument; it must lie within the bounds of Constants.ID.
     */
    private int categoryIndex;
    private View view;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView mRecyclerView;
    private WallPaperAdapter myAdapter;
    public String[] ID = Constants.ID;
    /**
     * Number of the most recently loaded page, starting at 1.
     */
    int page = 1;
    /**
     * Set to true when a request starts and cleared by either callback; the scroll listener checks
     * it before asking for another page.
     */
    private boolean loading;
    String url = "http://wallpaper.example/Wallpaper/WallpaperHotAll-1-";
    String url2 = "-0-1-60.html";
    String url3 = "-60.html";
    /**
     * Holds the wallpapers from every loaded page. WallPaperAdapter is built with this same list,
     * so appending to it and calling notifyDataSetChanged is how the grid grows.
     */
    List<WallPaperModel.WallpaperListInfoBean> mList = new ArrayList<>();

    /**
     * Puts the category index in the arguments under "id", where onCreateView reads it; arguments
     * are kept when the system recreates the fragment.
     */
    public static final ZiliaoFragmentItem newInstance(int index) {
        ZiliaoFragmentItem f = new ZiliaoFragmentItem();
        Bundle bdl = new Bundle();
        bdl.putInt("id", index);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup and the first request run once per instance, and later calls return the cached
        // view with the items already loaded.
        if (view == null) {
            categoryIndex = getArguments().getInt("id");
            view = inflater.inflate(R.layout.fragment_ziliao, container, false);
            iniUi();
            iniData(page);
        }
        return view;
    }

    private void iniUi() {
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.srl_ziLiao);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_zl_list);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new WallPaperAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(myAdapter);

        myAdapter.setOnItemClickLitener(new WallPaperAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Collects the large-image URL of each loaded item in mList order, so the tapped
                // position points at the same picture in the viewer.
                ArrayList<String> mLists = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    mLists.add(mList.get(i).getWallPaperBig());
                }
                // The download folder is named after the app_name string, and the viewer is set to
                // show the picture number and to offer a download.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(mLists)
                        .setPosition(position)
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
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check for more items runs only once scrolling stops, not on every scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当不滚动时
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    //获取最后一个显示的ItemPosition
                    int lastVisibleItem = -1;
                    // 判断布局
                    if (manager instanceof GridLayoutManager) {
                        // 通过LayoutManager找到当前显示的最后的item的position
                        lastVisibleItem = ((GridLayoutManager) manager).findLastVisibleItemPosition();
                    } else if (manager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) manager)
                                .findLastVisibleItemPosition();
                    } else if (manager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
                        // A staggered grid reports one last visible position per column; if the
                        // three columns show 57, 59 and 58, findMax gives 59.
                        int[] lastPositions = new int[layoutManager.getSpanCount()];
                        layoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItem = findMax(lastPositions);
                    }// 时判断界面显示的最后item的position是否等于itemCount-1总数-1（因为position是从0开始的），也就是最后一个item的position
                    // With 60 items loaded, the next page is requested when position 59 is visible
                    // and no request is running; the page asked for is one past the last page that
                    // succeeded.
                    if (!loading && lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) { // 加载更多
                        int page_new = page + 1;
                        iniData(page_new);
                        // The page counter advances only when the request succeeds, so a failed
                        // or skipped page is requested again on the next scroll to the end.
                    }
                }
            }

            // 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Returns the largest value in the array; here the array is never empty, because it has one
     * slot per span.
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

    private void iniData(int i) {
        // When TimeControlUtils.isSetWifiProxy reports true, only a toast is shown: no request is
        // made, loading is left as it was and page does not advance.
        boolean isStop = TimeControlUtils.isSetWifiProxy(getActivity());
        if (isStop) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Copied to a final local so that the handler knows which page this response belongs to.
        final int requestPage = i;
        loading = true;
        // For page 2, the address is url, then ID[categoryIndex], then "0-2-60.html".
        AsyncHttpClientUtil.getInstance().get(url + ID[categoryIndex] + "0-" + i + url3,  new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Cleared first, so that even a response with no listing lets the next scroll try
                // again.
                loading = false;
                String s = new String(bytes);
                Log.e("数据laiyuan",s);
                WallPaperModel object = GsonUtil.buildGson().fromJson(s, WallPaperModel.class);
                List<WallPaperModel.WallpaperListInfoBean> wallpaperListInfo = object.getWallpaperListInfo();
                // A response without a listing adds nothing and leaves page unchanged.
                if (wallpaperListInfo == null){
                    return;
                }
                // Results are appended in page order, as one page is asked for at a time.
                mList.addAll(wallpaperListInfo);
                myAdapter.notifyDataSetChanged();
                // Math.max keeps page from moving back: with page at 3, a late reply for page 2
                // leaves it at 3, while a reply for page 4 moves it to 4.
                page = Math.max(page, requestPage);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only the flag is reset here; the list and page stay as they were.
                loading = false;
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulls from the top and from the bottom both reach this method, and neither branch does
        // any work.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
        } else {
        }
    }
}
