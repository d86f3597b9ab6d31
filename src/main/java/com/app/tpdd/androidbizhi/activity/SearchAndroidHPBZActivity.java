/*
 * Searches an online wallpaper service for the word typed into the search box and shows the
 * results in a three-column staggered grid, 30 per page. Pressing Enter or the search button
 * empties the list and requests offset 0; scrolling to the last item or pulling up from the bottom
 * requests the next offset. The mdata list and the pager offset are the state shared by these
 * paths, and each response is appended to mdata before the grid is refreshed. On creation an
 * interstitial ad may be loaded first, and tapping a cell opens a full-screen pager over every
 * loaded image.
 */
package com.app.tpdd.androidbizhi.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.androidbizhi.adapter.AndroidSearchHPAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidSearchHPModel;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.app.tpdd.views.GridView_ScrollView;
import com.google.gson.Gson;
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
import cz.msebera.android.httpclient.HttpEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAndroidHPBZActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

	private GridView_ScrollView mListView1;
	private SwipyRefreshLayout srlForum;
	private String title;
	private int tnum;
	/**
	 * Skip offset of the most recent page request; callers advance it by 30 before the response
	 * arrives, and onFailure moves it back.
	 */
	int pager = 0;
	private EditText mEditText;
	/**
	 * A request URL is url + encoded term + url2 + offset, and limit=30 in url2 is why every
	 * paging step adds 30.
	 */
	String url = "http://so.picasso.adesk.com/v1/search/wallpaper/resource/";
	String url2 = "?limit=30&channel=m&adult=false&first=1&order=new&skip=";
	/**
	 * Handed to the adapter at construction; this class only changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	List<AndroidSearchHPModel.ResBean.WallpaperBean> mdata = new ArrayList<>();
	private SplashModle open;
	private AndroidSearchHPAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open = SplashModle.getSplashModle();
		setContentView(R.layout.activity_searchmz);
        // The ad is attempted only when the "cancelad" preference is false and CancerAd1 also
        // allows it.
        if (!SharedPreUtils.getBoolean("cancelad")) {
            Constant.randNum();
            if (TimeControlUtils.CancerAd1(this)) {
                showAD();
            }
        }
		iniUI();
	}
    private String posId;
    private UnifiedInterstitialAD iad;
    /**
     * Reuses the cached ad only while the placement ID from SplashModle is unchanged; otherwise
     * the old ad is closed and destroyed and a new one is built. On the first call iad is null, so
     * the short-circuit keeps the still-null posId from being dereferenced.
     */
    private UnifiedInterstitialAD getIAD() {
        String interidQ = SplashModle.getSplashModle().getInteridQ();
        if (iad != null && posId.equals(interidQ)) {
            return iad;
        }
        posId = interidQ;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            Map localExtraMap = new HashMap<>();
            localExtraMap.put("tag_i1", "value_i1");
            localExtraMap.put("tag_i2", "value_i2");
            // 1. 初始化插屏广告对象，传入广告位ID
            iad = new UnifiedInterstitialAD(this, interidQ, new UnifiedInterstitialADListener() {

                @Override
                public void onADReceive() {
                    // When the custom-dialog flag is set, the shared confirm listener is attached
                    // as soon as an ad arrives.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onNoAD(AdError error) {
                    // With no ad from this network, the interstitial from the other ad helper is
                    // loaded instead.
                    TTInsertAD.loadInsertAD(SearchAndroidHPBZActivity.this);
                }

                @Override
                public void onADOpened() {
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
                public void onADClosed() {
                }

                @Override
                public void onRenderSuccess() {
                    // Display waits for a successful render, so showAD only starts the load and
                    // this callback does the showing.
                    if (iad != null) {
                        iad.show(); // 渲染成功后展示广告
                    }
                }

                @Override
                public void onRenderFail() {
                }
            }, localExtraMap);
        }
        return iad;
    }

    @Override
    protected void onStop() {
        // The ad is released whenever the activity leaves the screen.
        if (iad != null) iad.destroy();
        super.onStop();
    }

    private void showAD() {
        getIAD().loadAD();
    }
	/**
	 * 搜索壁纸数据
	 */
	private void SearchData(final int s) {
		// A detected Wi-Fi proxy stops the search before any request is sent.
		if (TimeControlUtils.isSetWifiProxy(this)) {
			Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
			return;
		}
		title = mEditText.getText().toString();
		boolean open = TimeControlUtils.getOpen();
		// When getOpen returns false, a term found inside the filter string is refused with a
		// toast and nothing is requested.
		if (!open) {
			if (DownloadGuolvData.guolvString.contains(title)) {
				Toast.makeText(this, "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The search term goes into the path before the query string, and the skip offset is
		// appended last, directly after "skip=".
		// This form sends the URL as given, so the encoded word keeps its reserved characters.
		AsyncHttpClientUtil.getInstance().get(this, url + Uri.encode(title) + url2 + s, (HttpEntity) null, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// This local s hides the offset parameter; the body is decoded with the platform
				// default charset.
				String s = new String(responseBody);
				Log.e("搜索", s);
				Gson gson = GsonUtil.buildGson();
				AndroidSearchHPModel bean = gson.fromJson(s, AndroidSearchHPModel.class);
				AndroidSearchHPModel.ResBean res = bean.getRes();
				if (res == null) {
					Toast.makeText(SearchAndroidHPBZActivity.this, "抱歉无数据", Toast.LENGTH_SHORT).show();
					return;
				}
				List<AndroidSearchHPModel.ResBean.WallpaperBean> data = res.getWallpaper();

				if (data == null) {
					Toast.makeText(SearchAndroidHPBZActivity.this,"抱歉无数据",Toast.LENGTH_SHORT).show();
					return;
				}
	            // Shuffling happens per page, so items from earlier pages keep their place and
	            // only the new batch is mixed.
	            Collections.shuffle(data);
				// Results are always appended. The clear button and a new search empty the list.
				mdata.addAll(data);
				myAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(SearchAndroidHPBZActivity.this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
				// Rolls back a failed page so the next attempt retries it; for example, a scroll
				// sets pager to 30, the request fails, and pager returns to 0, so the next scroll
				// asks for skip=30 again. The pager == s check leaves the offset alone if a later
				// request has already moved it.
				if (s > 0 && pager == s) {
					pager = s - 30;
				}
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void iniUI() {
		srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
		srlForum.setColorSchemeResources(R.color.colorPrimary1);
		srlForum.setOnRefreshListener(this);
		ImageView add = (ImageView) findViewById(R.id.tv_share);
		ImageView mbut = (ImageView) findViewById(R.id.clear);
		mbut.setOnClickListener(this);
		add.setOnClickListener(this);
		add.setVisibility(View.VISIBLE);
		mEditText = (EditText) findViewById(R.id.editText);
		mEditText.setVisibility(View.VISIBLE);
		mEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Acting only on key-up runs one search per press, and returning false lets the
				// EditText still handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
					// The list is emptied and the offset reset before the request so the new
					// term's results are not appended after the old ones.
					mdata.clear();
					pager = 0;
					myAdapter.notifyDataSetChanged();
					SearchData(pager);
				}
				return false;
			}
		});

		RecyclerView showjzc = (RecyclerView) findViewById(R.id.list);
		// Three columns laid out vertically; this is why the scroll listener takes the
		// StaggeredGridLayoutManager branch.
		showjzc.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
		myAdapter = new AndroidSearchHPAdapter(this, mdata);
		showjzc.setAdapter(myAdapter);

		myAdapter.setOnItemClickLitener(new AndroidSearchHPAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int pos) {
				// The image URLs of all loaded items are passed so the viewer can swipe across the
				// whole result set, opening at the tapped index.
				ArrayList<String> list = new ArrayList<>();
				for (int i=0;i< mdata.size();i++)
				list.add(mdata.get(i).getWp());
				PictureConfig config = new PictureConfig.Builder()
						.setListData(list)
						.setPosition(pos)
						.setDownloadPath(getString(R.string.app_name))
						.setIsShowNumber(true)
						.needDownload(true)
						.setPlacrHolder(R.mipmap.empty)
						.build();
				ImagePagerActivity.startActivity(SearchAndroidHPBZActivity.this, config);
			}
		});

        showjzc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //newState是当前的滑动状态
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The end-of-list check runs only once scrolling has stopped, not on every scroll
                // frame.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    //获取最后一个可见的itemPosition
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    int lastItemPosition=-1;
                    if (manager instanceof GridLayoutManager) {
                        //通过LayoutManager找到当前显示的最后的item的position
                        lastItemPosition = ((GridLayoutManager) manager).findLastVisibleItemPosition();
                    } else if (manager instanceof LinearLayoutManager) {
                        lastItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    } else if (manager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last-visible position per column, so the
                        // largest of them is the real last item.
                        StaggeredGridLayoutManager layoutManager=(StaggeredGridLayoutManager)manager;
                        int [] lastPositions=new int[layoutManager.getSpanCount()];
                        layoutManager.findLastVisibleItemPositions(lastPositions);
                        lastItemPosition=findMax(lastPositions);
                    }
                    //判断lastItemPosition是不是最后一个位置
                    if(lastItemPosition==recyclerView.getLayoutManager().getItemCount()-1){
                        int j=pager+30;
					    SearchData(j);
					    // pager is advanced right away, so stopping at the bottom again before the
					    // response arrives requests the offset after this one.
					    pager = j;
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
     * Needs a non-empty array, since the first element seeds the maximum.
     */
    private int findMax(int[] lastPositions) {
        int max=lastPositions[0];
        for (int value:lastPositions){
            if (value>max)
                max=value;

        }
        return max;
    }

	// 内部类
	static class ViewHolder {
		private TextView title;
		private TextView tv_p;
		private ImageView imgView;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing empties the text, list and offset without sending a request.
            case R.id.clear:
                mEditText.setText("");
                mdata.clear();
                pager = 0;
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_share:
                // The search button starts a new search from the first page.
                mdata.clear();
                pager = 0;
                myAdapter.notifyDataSetChanged();
                SearchData(pager);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// A pull from the top does not reload and only shows a toast; a pull from the bottom loads
		// the next page the same way the scroll listener does.
		if (direction==SwipyRefreshLayoutDirection.TOP){
			ToastUtil.toastShow(this,"已是最新数据~");
			srlForum.setRefreshing(false);
		}else {
			int j=pager+30;
			SearchData(j);
			pager = j;
			srlForum.setRefreshing(false);
		}
	}
}
