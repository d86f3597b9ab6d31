/*
 * Shows a three-column staggered grid of entries fetched page by page over HTTP and, when ads are
 * enabled, inserts a native express ad into that grid. onCreateView builds the view once, requests
 * page 0 and starts the ad load. After that, a scroll that stops on the last item requests the
 * next page through MoreData. The list moredata and the ad position map are shared with the
 * adapter, so the page callback and the ad callbacks both change them and then notify it. The
 * loading flag keeps at most one page request in flight.
 */
package com.app.tpdd.Bizhi51.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.Bizhi51.adapter.DongmanBizhiZuixinAdapter;
import com.app.tpdd.Bizhi51.model.DongMZX51Modle;
import com.app.tpdd.R;
import com.app.tpdd.activity.SearchMeizuActivity;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DongmanBizhiZuixin51Fragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, NativeExpressAD.NativeExpressADListener
{

 /**
 * 添加广告的起始位置
 */
 public static int FIRST_AD_POSITION = 2;
 /**
 * 每个ITEM 中间间隔的条目
 */
 public static int ITEMS_PER_AD = 18;
 private static final String TAG = "原生";
 LayoutInflater inflater;
 private SwipyRefreshLayout srlForum;
 private View view;
 String position;
 /**
  * Each page URL is this base, then the page number, then ".do"; for example, page 3 ends in
  * "3.do".
  */
 String url="http://api.wallpaper.example/w/showCatSub//7/1/";
 /**
  * Backing list for the grid. Entries are only appended, and this same list is handed to the
  * adapter.
  */
 List<DongMZX51Modle.BodyBean.ListBean> moredata=new ArrayList<>();
 private DongmanBizhiZuixinAdapter myAdapter;
 /**
  * Next page to request. It starts at 0 and is set to i + 1 after page i loads.
  */
 int pager=0;
 /**
  * True while a page request is in flight. It is set before the request and cleared in both
  * callbacks.
  */
 boolean loading=false;
 // 广告源
 private NativeExpressAD mADManager;

 // 广告展示容器
 private List<NativeExpressADView> mAdViewList;
 /**
  * Maps each placed ad view to the grid index it was inserted at, so onADClosed can find where to
  * remove it. The map is also handed to the adapter.
  */
 private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
 public static final int AD_COUNT = 1;

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     this.inflater=inflater;
  // The view is cached, so UI setup, the first page request and the ad load run only on the first
  // call for this instance. Later calls return the same view and its data.
  if (view == null) {
    view = inflater.inflate(R.layout.fragment_51mn, container, false);
   iniUI();
   MoreData(pager);
   // 广告模块
   if (!SharedPreUtils.getBoolean("cancelad")) {
    if (TimeControlUtils.getOpen()){
     initNativeExpressAD();
    }
   }
  }

     return view;
 }
 //加载指定页的数据并追加到列表
 private void MoreData(final int i) {
  // On this path the request is skipped before loading is set, so a later scroll can try the same
  // page again.
  if (TimeControlUtils.isSetWifiProxy(getActivity())){
   Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
   return;
  }
  // Drops overlapping calls, such as a second scroll to the bottom while a page is still loading.
  if (loading){
   return;
  }
  loading=true;
  AsyncHttpClientUtil.getInstance().get(url+i+".do", new AsyncHttpResponseHandler() {
   @Override
   public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    loading=false;
    // The counter advances even when the body or list below turns out to be null, so an empty page
    // is not fetched again.
    pager=i+1;
    String string = new String(responseBody);
    DongMZX51Modle tpzs51modle = GsonUtil.buildGson().fromJson(string, DongMZX51Modle.class);
    DongMZX51Modle.BodyBean body = tpzs51modle.getBody();
    if (body==null){
     ToastUtil.toastShow(getActivity(),"暂无数据");
     return;
    }else {
     List<DongMZX51Modle.BodyBean.ListBean> list = body.getList();
     if (list==null){
      ToastUtil.toastShow(getActivity(),"暂时没有您要的数据");

     }else {
      // Appends rather than replaces, so pages accumulate in the order they were requested.
      moredata.addAll(list);
      myAdapter.notifyDataSetChanged();
     }
    }
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    loading=false;
    ToastUtil.toastShow(getActivity(),"加载失败，请稍后重试");
   }
  });
 }

 @SuppressLint("WrongConstant")
 private void iniUI() {

  srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
    srlForum.setColorSchemeResources(R.color.colorPrimary1);
    srlForum.setOnRefreshListener(this);


  //设置toobar
  View toolBar = view.findViewById(R.id.tool_bar);
  // The toolbar is hidden, so its search button is set up but not shown.
  toolBar.setVisibility(View.GONE);
  TextView toolBarTitle = (TextView) view.findViewById(R.id.tool_bar_title);

  TextView toolBarShare = (TextView) view.findViewById(R.id.tv_share);
  toolBarShare.setText("搜索");
  toolBarShare.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
   }
  });
  //gridview
  RecyclerView gradView= (RecyclerView) view.findViewById(R.id.gride);
  // Sets three spans. The 1 is the vertical orientation value passed as a plain int, which is what
  // the WrongConstant suppression on this method covers.
  gradView.setLayoutManager(new StaggeredGridLayoutManager(3,1));
  // moredata is passed for both list arguments, together with the ad position map that onADLoaded
  // fills.
  myAdapter = new DongmanBizhiZuixinAdapter(getActivity(), moredata, mAdViewPositionMap, moredata);
  gradView.setAdapter(myAdapter);
  myAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
   @Override
   public void onItemClick(View view, int position) {

   }
  });
  gradView.addOnScrollListener(new RecyclerView.OnScrollListener() {
   @Override
   public void onScrolled(RecyclerView recycler, int dx, int dy) {

   }

   @Override
   public void onScrollStateChanged(RecyclerView recycler, int newState) {
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
     RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
     int lastVisibleItem;
     // GridLayoutManager is a subclass of LinearLayoutManager, so it is tested first. With the
     // staggered manager set above, the third branch is the one taken.
     if (layoutManager instanceof GridLayoutManager) {
      lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
     } else if (layoutManager instanceof LinearLayoutManager) {
      lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
     } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
      ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
      lastVisibleItem = findMax(lastPositions);
     } else {
      // With -1, the end check below matches only when the list has no items, and then it also
      // requests the next page.
      lastVisibleItem = -1;
     }
     // The page counter holds the next page and moves forward only when a request succeeds, so a
     // failed or skipped page is requested again.
     if (lastVisibleItem == recycler.getLayoutManager().getItemCount() - 1) {//是否已经到达最后一条
      MoreData(pager);
      // Also clears any spinner left by a bottom pull, because onRefresh itself loads nothing.
      srlForum.setRefreshing(false);
     }
    }
   }
  });
 }

 /**
  * Returns the largest of the per-span last visible positions; for example, {10, 12, 11} gives 12.
  * The array needs at least one element, which the span count of 3 provides.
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
 * 初始化广点通广告
 */
 private void initNativeExpressAD() {
  ADSize adSize = new ADSize(120, 180);
  // Uses an ad slot id read from SplashModle and registers this fragment as the listener, so
  // results arrive in onADLoaded or onNoAD.
  mADManager = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativedtnr(), this);
  // Requests one ad.
  mADManager.loadAD(1);
 }


 @Override
 public void onRefresh(SwipyRefreshLayoutDirection direction) {

   // Neither direction fetches data. A top pull only shows a message, and both directions just
   // stop the spinner; paging is driven by the scroll listener.
   if (direction == SwipyRefreshLayoutDirection.TOP) {
      ToastUtil.toastShow(getActivity(),"已是最新数据~");
      srlForum.setRefreshing(false);
    } else {
     srlForum.setRefreshing(false);
    }
 }

 @Override
 public void onNoAD(AdError adError) {
  // A failed ad load is only logged, and the grid keeps showing its data without an ad.
  Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
    adError.getErrorCode(),
    adError.getErrorMsg()));
 }

 /**
 * -----------------------------------广点通的回调---------------------------------------------
 */

 @Override
 public void onADLoaded(List<NativeExpressADView> adList) {
  Log.e(TAG, "onADLoaded: " + adList.size() );
  mAdViewList = adList;
  for (int i = 0; i < mAdViewList.size(); i ++) {

   // For ad i the slot is 2 + 18 * i, giving 2, 20, 38 and so on. With one ad requested, i is 0
   // and the slot is 2.
   int position = FIRST_AD_POSITION + ( ITEMS_PER_AD * i);
   // An ad is placed only if the data already reaches past its slot. If the first page has not
   // arrived yet and moredata is empty, the ad is skipped, and this loop does not run again to
   // place it.
   if (position < moredata.size()) {
    mAdViewPositionMap.put(mAdViewList.get(i), position);
    myAdapter.addADViewToPosition(position, mAdViewList.get(i));

   }
   // The download confirm listener is set on every loaded ad, whether or not it was placed.
   if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
    mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
   }
  }
  myAdapter.notifyDataSetChanged();
 }

 @Override
 public void onRenderFail(NativeExpressADView adView) {
  Log.e(TAG, "onRenderFail: " + adView.toString());
 }

 @Override
 public void onRenderSuccess(NativeExpressADView adView) {
  Log.e(TAG, "onRenderSuccess: " + adView.toString());
 }

 @Override
 public void onADExposure(NativeExpressADView adView) {
  Log.e(TAG, "onADExposure: " + adView.toString());
 }

 @Override
 public void onADClicked(NativeExpressADView adView) {
  Log.e(TAG, "onADClicked: " + adView.toString());
 }

 @Override
 public void onADClosed(NativeExpressADView adView) {
  Log.e(TAG, "onADClosed: " + adView.toString());
  if (myAdapter != null) {
   // Looks up the index recorded in onADLoaded. The map entry is left in place after removal.
   int position = mAdViewPositionMap.get(adView);
   myAdapter.removeADView(position, adView);
}
 }

 @Override
 public void onADLeftApplication(NativeExpressADView adView) {
  Log.e(TAG, "onADLeftApplication: " + adView.toString());
 }

}
