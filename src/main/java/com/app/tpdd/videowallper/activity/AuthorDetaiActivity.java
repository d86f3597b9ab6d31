/*
 * Shows one author's wallpapers in a three-column staggered grid, fetched page by page from a list
 * endpoint with the author id taken from the intent extra "uid". onCreate reads the id, builds the
 * grid over the shared mdata list, requests page 1 and may start an interstitial ad. Further pages
 * are requested when the grid is scrolled to its last item or pulled up from the bottom. Both
 * paths share the pager counter and the loading flag, so a new page is only requested while no
 * request is running. Tapping an item opens the player with the tapped position and the whole
 * loaded list.
 */
package com.app.tpdd.videowallper.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.adapter.AuthorPicAdapter;
import com.app.tpdd.videowallper.model.AuthorModel;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorDetaiActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout srlForum;
    private AuthorPicAdapter myAdapter;
    /**
     * Base query for the list request. SearchData appends the author id, then udid, page and page
     * size, so this string must keep ending with "authorId=".
     */
    String authorListUrl = "http://wallpaper.example/liveWallpaper/userList.do?token=YOUR_TOKEN&version=35&osType=android&channel=vivo&phoneType=android&dip=1080%C3%971920&authorId=";
    /**
     * Sent as udid. It is chosen once in onCreate and reused for every page.
     */
    private String devicesID;
    /**
     * Backing list shared with the adapter and handed to the player. Pages are appended in arrival
     * order.
     */
    List<AuthorModel.DataBean.ImagesBean.ListBean> mdata = new ArrayList<>();
    private String uid;
    private UnifiedInterstitialAD iad;
    /**
     * Placement id the cached ad was built with. getIAD compares it with the current id to decide
     * whether the ad can be reused.
     */
    private String posId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchmz2);
        // With the flag set, the real device id is sent. Otherwise a random 15-character string is
        // made each time the screen is created.
        if (SplashActivity.istime) {
            devicesID = TimeControlUtils.getDevicesID(this);
        } else {
            devicesID = TimeControlUtils.getRandomString(15);
        }
        // The uid must be read before SearchData, because the first request URL is built from it.
        iniItent();
        iniUI();
        // pager is still 1 here, since field initializers run before onCreate, so this requests
        // the first page.
        SearchData(pager);
        if (TimeControlUtils.CancerAd1(this)) {
            showAD();
        }
    }
    
    
    private void iniItent() {
        uid = getIntent().getStringExtra("uid");
    }
    
    /**
     * Returns the cached interstitial when it was built for the current placement id. Otherwise it
     * closes and destroys the old one and builds a new one. On the first call iad is null, so the
     * && stops before posId, which is still null, is dereferenced.
     */
    private UnifiedInterstitialAD getIAD() {
        String interid = SplashModle.getSplashModle().getInterid();
        if (this.iad != null && this.posId.equals(interid)) {
            return this.iad;
        }
        this.posId = interid;
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        if (this.iad == null) {
            Map<String, String> extraInfo = new HashMap();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            this.iad = new UnifiedInterstitialAD(this, interid, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // The ad is shown as soon as it arrives, so showAD only has to call loadAD to
                    // display it.
                    if (iad != null) {
                        iad.show();
                        // The custom download confirmation listener is attached only when the
                        // helper's switch is on.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }
                
                @Override
                public void onADExposure() {
                
                }
                
                @Override
                public void onADClicked() {
                
                }
                
                @Override
                public void onADLeftApplication() {
                
                }
                
                @Override
                public void onNoAD(AdError adError) {
                
                }
                
                @Override
                public void onADOpened() {
                
                }
                
                @Override
                public void onADClosed() {
                
                }
                
                @Override
                public void onVideoCached() {
                
                }
                
                @Override
                public void onRenderSuccess() {
                
                }
                
                @Override
                public void onRenderFail() {
                
                }
            }, extraInfo);
        }
        return this.iad;
    }
    
    @Override
    protected void onStop() {
        // 在广告生命周期结束时销毁广告
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }
    
    private void showAD() {
        // Stored in the field so that later calls can reuse it and onStop can destroy it.
        iad = getIAD();
        iad.loadAD();
    }
    
    
    /**
     * Each call appends one page to mdata and never clears it. Callers advance pager before
     * calling; it is moved back when a request fails, but not when it returns nothing.
     */
    private void SearchData(int pager) {
        // Set before the request so that the scroll and pull-up handlers skip new requests until a
        // callback clears the flag. pageSize is fixed at 21 below.
        loading = true;
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(authorListUrl + uid + "&udid=" + devicesID
                + "&page=" + pager + "&pageSize=21&productId=YOUR_PRODUCT_ID", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decoded with the platform default charset.
                String result = new String(bytes);
                // The flag and dialog are cleared before any check, so every early return below
                // still leaves the screen ready for the next request.
                loading = false;
                MyProgressDialog.dialogHide();
                // An empty body, a parse failure, missing data, missing images and an empty list
                // all show the same server-error toast and leave mdata unchanged.
                if (result.isEmpty()) {
                    Toast.makeText(AuthorDetaiActivity.this, "抱歉,服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                AuthorModel authorModel;
                try {
                    authorModel = GsonUtil.buildGson().fromJson(result, AuthorModel.class);
                } catch (RuntimeException e) {
                    Toast.makeText(AuthorDetaiActivity.this, "抱歉,服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                AuthorModel.DataBean dataBean = authorModel.getData();
                if (dataBean == null) {
                    Toast.makeText(AuthorDetaiActivity.this, "抱歉,服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                AuthorModel.DataBean.ImagesBean images = dataBean.getImages();
                if (images == null) {
                    Toast.makeText(AuthorDetaiActivity.this, "抱歉,服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<AuthorModel.DataBean.ImagesBean.ListBean> listimages = images.getList();
                if (listimages == null || listimages.isEmpty()) {
                    Toast.makeText(AuthorDetaiActivity.this, "抱歉,服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                mdata.addAll(listimages);
                // Refreshes the whole adapter after the append. Items already shown are kept, not
                // replaced.
                myAdapter.notifyDataSetChanged();
            }
            
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request hides the dialog, steps pager back so the page is requested
                // again, and gives the user no message.
                loading = false;
                // Qualified with the outer instance because the method parameter named pager
                // shadows the field. Only the field is decremented.
                AuthorDetaiActivity.this.pager--;
                MyProgressDialog.dialogHide();
            }
        });
    }
    
    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        TextView share = (TextView) findViewById(R.id.tv_share);
        TextView back = (TextView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        share.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        title.setText("#作者作品集#");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        // Orientation 1 is StaggeredGridLayoutManager.VERTICAL, so items flow down three columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, 1));
        myAdapter = new AuthorPicAdapter(this, mdata);
        recyclerView.setAdapter(myAdapter);
        
        myAdapter.setOnItemClickLitener(new AuthorPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The player receives the live mdata list and the tapped index, so its positions
                // line up with the grid.
                VideoPlayActivity.startActivity3(AuthorDetaiActivity.this, position, mdata);
                TimeControlUtils.aDLoadFailStartSplashADActivity(AuthorDetaiActivity.this);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when scrolling comes to rest, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = -1;
                    //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的er是一个数组
                    //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                    if (layoutManager instanceof GridLayoutManager) {
                        //通过LayoutManager找到当前显示的最后的item的position
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int lastPositions[] = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    //时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    //如果相等则说明已经滑动到最后了
                    if (!loading && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // Pre-increment stores the new page number before the request. A failure
                        // moves it back.
                        SearchData(++pager);
                        // Stops any refresh spinner. The progress dialog shows the load instead.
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
     * 找到数组中的最大值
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
    public void onClick(View view) {
        // Back and the hidden share view both just close the screen.
        int id = view.getId();
        if (id == R.id.iv_back || id == R.id.tv_share) {
            finish();
        }
    }
    
    
    /**
     * Next page to request. It starts at 1 and steps back only when a request fails.
     */
    int pager = 1;
    /**
     * True from the start of a request until either callback runs.
     */
    private boolean loading;
    
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling down from the top only shows a "no newer data" toast and reloads nothing, since
        // new pages are only appended at the end.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // Pulling up loads the next page unless a request is already running. The spinner is
            // stopped at once either way.
            if (!loading) {
                pager++;
                SearchData(pager);
            }
            srlForum.setRefreshing(false);
        }
    }
}
