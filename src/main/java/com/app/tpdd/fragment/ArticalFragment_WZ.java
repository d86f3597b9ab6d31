/*
 * Shows a shuffled feed of text posts fetched from a remote endpoint in a RecyclerView and, when
 * ads are enabled, mixes native express ads into it. onCreateView builds the UI once, starts the
 * request and creates CustomAdapter1 over mList and mAdViewPositionMap. The HTTP callback fills
 * mList and only then requests ads, so ad slots are computed against a filled list. The fragment
 * is itself the ad listener: onADLoaded places ads and records their positions in the shared map,
 * and onADClosed reads that map to remove one. onDestroy destroys each loaded ad view, and tapping
 * an item opens ArticleDetailActivity with that post's fields.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.ArticleDetailActivity;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.androidbizhi.adapter.CustomAdapter1;
import com.app.tpdd.beans.WenzhangModle;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Receives NativeExpressAD callbacks itself, which is why initNativeExpressAD passes this as the
 * listener.
 */
public class ArticalFragment_WZ  extends Fragment implements NativeExpressAD.NativeExpressADListener {

    private static final String TAG = "原生";

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Assigned in onCreateView right after iniData starts the request; the response callbacks run
     * later and call notifyDataSetChanged on it, so it must already be set.
     */
    public CustomAdapter1 mAdapter;
    /**
     * Root view cached across onCreateView calls; when it is non-null the layout, request and
     * adapter are not rebuilt, so the feed is fetched only once per fragment instance.
     */
    private View view;
    LayoutInflater inflater;

    // 广告数量
    public static final int AD_COUNT = 20;
    /**
     * Created in initNativeExpressAD; its results come back through this fragment's listener
     * methods.
     */
    private NativeExpressAD mADManager;
    /**
     * Ad views from the latest onADLoaded call, kept so onDestroy can destroy each one.
     */
    private List<NativeExpressADView> mAdViewList;
    /**
     * 使用HashMap记录ListView的每一个Item和被添加到其中的广告View的对应关系
     * <NativeExpressADView, Integer>NativeExpressADView为广告View，Integer为Item的位置信息position
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();
    /**
     * 第一条广告的位置
     */
    public static int FIRST_AD_POSITION = 1;
    /**
     * 以后每间隔ITEMS_PER_AD条数据插入一条广告
     */
    public static int ITEMS_PER_AD = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.inflater = inflater;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_artical1, container, false);
            iniUI();
            // iniData only starts an asynchronous request; its callback runs after this method has
            // assigned mAdapter below.
            iniData();
            mAdapter = new CustomAdapter1(getActivity(), mList, mAdViewPositionMap, mList);//mAdViewPositionMap加载广告
            mAdapter.setCustomAdapter1(mAdapter);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    WenzhangModle.DataBean dataBean=mList.get(position);
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    //用Intent携带数据
                    intent.putExtra("Nickname", dataBean.getNickname());
                    intent.putExtra("Content", dataBean.getContent());
                    intent.putExtra("CreateTime", dataBean.getCreateTime());
                    intent.putExtra("HeadImg", dataBean.getHeadImg());
                    intent.putExtra("PicSrc", dataBean.getPicSrc());
                    startActivity(intent);
                    TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());

                }
            });
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // mAdViewList stays null when ads were never requested or none arrived, so the loop is
        // skipped in that case.
        if (mAdViewList != null) {
            for (NativeExpressADView ad : mAdViewList) {
                ad.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * 加载广告
     */
    private void initNativeExpressAD() {
        // Full width with automatic height, so each ad fills the row width and sizes its height to
        // its content.
        ADSize adSize = new ADSize(
                ADSize.FULL_WIDTH,
                ADSize.AUTO_HEIGHT
        );
        // The placement id comes from the SplashModle singleton; this fragment receives the load,
        // render, click and close events.
        mADManager = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativestxwQ(), this);
        // Requests AD_COUNT (20) ads in one batch; they arrive in onADLoaded, or onNoAD reports
        // the error.
        mADManager.loadAD(AD_COUNT);
    }

    /**
     * Post data read by the click handler, the adapter and the ad placement; filled only by the
     * success callback in iniData.
     */
    List<WenzhangModle.DataBean> mList = new ArrayList<>();

    private void iniData() {

        // The dialog is hidden in both onSuccess and onFailure, so each finished request clears
        // it.
        MyProgressDialog.dialogShow(getActivity());
        {
            String url = "http://app-data.example/DesolateV2/getNewTheme";
            AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Decodes the body with the platform default charset.
                    String string = new String(responseBody);
                    MyProgressDialog.dialogHide();
                    WenzhangModle gsonBeans = GsonUtil.buildGson().fromJson(string, WenzhangModle.class);
                    gsonBeans.getSuccess();
                   List<WenzhangModle.DataBean> mData = gsonBeans.getData();
                    // A response without a data array only shows a toast; mList and the adapter
                    // are left untouched and no ads are requested.
                    if (mData == null) {
                        Toast.makeText(getActivity(), "抱歉！服务器异常,暂无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        //随机展示数据给用户
                        Collections.shuffle(mData);
                        // Appended, not replaced; because iniData runs once per cached view, the
                        // list is filled a single time.
                        mList.addAll(mData);
                        //广告数据
                        if (!SharedPreUtils.getBoolean("cancelad")&&TimeControlUtils.getOpen()) {
                            // Ads are requested only after mList is filled, because onADLoaded
                            // checks each ad slot against mList.size(); with the cancelad
                            // preference set or getOpen false, no ads load.
                            initNativeExpressAD();
                        }
                        mAdapter.notifyDataSetChanged();

                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    // mList stays empty on failure, so the feed shows nothing.
                    MyProgressDialog.dialogHide();
                    Toast.makeText(getActivity(), "抱歉！数据加载失败或者服务器异常", Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    private void iniUI() {
        // Must run before the adapter is set, since it finds mRecyclerView and attaches the linear
        // layout manager to it.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        TextView tool_bar_title = (TextView) view.findViewById(R.id.tool_bar_title);
        tool_bar_title.setVisibility(View.VISIBLE);
        tool_bar_title.setText("心情语录/每日更新");

        View view1 = view.findViewById(R.id.iv_back);
        // The back control is hidden in this screen.
        view1.setVisibility(View.GONE);

    }

    /**
     * 没有可加载的广告
     *
     * @param adError 广告错误
     */
    @Override
    public void onNoAD(AdError adError) {
        // Only logs; the feed stays without ads.
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * 将广告添加到列表中
     *
     * @param list
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.e(TAG, "onADLoaded: " + list.size());
        // 保存所有广告列表在mAdViewList对象里,用于在onDestroy中销毁

        mAdViewList = list;
        for (int i = 0; i < mAdViewList.size(); i++) {
            // Slots start at FIRST_AD_POSITION and step by ITEMS_PER_AD: with 1 and 8, ads
            // i=0,1,2,3 target positions 1, 9, 17 and 25; with 20 posts the first three pass the
            // check below and the fourth is dropped.
            int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            // 判断广告位置不要超过数据条数
            if (position < mList.size()) {
                mAdViewPositionMap.put(mAdViewList.get(i), position);
                mAdapter.addADViewToPosition(position, mAdViewList.get(i));
            }
        }
        // One full refresh after every placement in the batch.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onRenderFail: " + nativeExpressADView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onRenderSuccess: " + nativeExpressADView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADExposure: " + nativeExpressADView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADClicked: " + nativeExpressADView.toString());
    }

    /**
     * 广告被关闭后回调
     *
     * @param nativeExpressADView 广告控件
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADClosed: " + nativeExpressADView.toString());
        if (mAdapter != null) {
            // Looks up the position recorded for this ad view, set in onADLoaded and refreshed on
            // bind, and removes the ad there.
            int removedPosition = mAdViewPositionMap.get(nativeExpressADView);
            mAdapter.removeADView(removedPosition, nativeExpressADView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADLeftApplication: " + nativeExpressADView.toString());
    }

    /**
     * Mixed-list adapter where each element of mData is either a NativeExpressADView, shown as an
     * ad row, or a post row; the row type is chosen by an instanceof test.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.CustomViewHolder> {
        static final int TYPE_DATA = 0;
        static final int TYPE_AD = 1;


        private List<Object> mData;


        public void addADViewToPosition(int position, NativeExpressADView newAdData) {
            // Inserts the ad before the element currently at position, shifting later rows down by
            // one; positions outside 0 to size-1 and null ads are ignored, so an ad cannot be
            // appended after the last row.
            if (position >= 0 && position < mData.size() && newAdData != null) {
                mData.add(position, newAdData);
            }
        }

        /**
         * 广告关闭后，移除对应的广告View
         *
         * @param position
         * @param ad
         */
        public void removeADView(int position, NativeExpressADView ad) {
            mData.remove(position);
            mAdapter.notifyItemRemoved(position);//刷新被删除的地方
            mAdapter.notifyItemRangeChanged(0, mData.size() - 1); //刷新被删除数据，以及其后面的数据
        }

        @Override
        public int getItemCount() {
            // Returns 0 while mData is null.
            return mData != null ? mData.size() : 0;
        }


        @Override
        public int getItemViewType(int position) {
            if (mData.get(position) instanceof NativeExpressADView) {
                return TYPE_AD;
            }
            return TYPE_DATA;
        }

        @Override
        public void onBindViewHolder(CustomViewHolder holder, final int position) {
            if (TYPE_AD == getItemViewType(position)) {
                NativeExpressADView adView = (NativeExpressADView) mData.get(position);
                mAdViewPositionMap.put(adView, position); // 每次bindView的时候更新mAdViewPositionMap，否则在删除广告后会出现位置不一致问题
                // 先从ViewGroup中移除已存在的NativeExpressADView，然后再根据需要确定是否重新添加
                if (holder.container.getChildCount() > 0 && holder.container.getChildAt(0) == adView) {
                    // 如果和上次绑定的是同一个ADView，则不需要进行移除操作
                    return;
                }

                // A recycled holder may still hold an earlier ad, and adView may still sit in an
                // older parent; both are detached first because a view can have only one parent
                // and addView would otherwise throw.
                if ((holder.container.getChildCount() > 0)) {
                    holder.container.removeAllViews();
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                holder.container.addView(adView);
                // Rendering is triggered only after the view is attached to the container.
                adView.render();
            } else {
                ImageLoader.LoaderNet(getActivity(), mList.get(position).getPicSrc(), holder.mImageView);
                ImageLoader.LoaderCircleNetHead(getActivity(), mList.get(position).getPicSrc(), holder.pic);
                holder.tv_title.setText(mList.get(position).getContent());
                holder.tv_time.setText(mList.get(position).getCreateTime());
                holder.tv_name.setText(mList.get(position).getNickname());
            }
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = -1;
            // Ad rows and post rows inflate different layouts from the same view-type values used
            // in getItemViewType.
            if (viewType == TYPE_AD) {
                layoutId = R.layout.item_express_ad;
            } else {
                layoutId = R.layout.item_articsl;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
            CustomViewHolder holder = new CustomViewHolder(view);
            return holder;
        }

        class CustomViewHolder extends RecyclerView.ViewHolder {
            public ImageView mImageView;
            public TextView tv_title, tv_time, tv_name;
            public ImageView pic;
            public ViewGroup container;

            public CustomViewHolder(View itemView) {
                super(itemView);
                // Looks up the views of both row types; ids absent from the inflated layout come
                // back null, so post fields are null in ad rows and container is null in post
                // rows.
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                mImageView = (ImageView) itemView.findViewById(R.id.imgView);
                pic = (ImageView) itemView.findViewById(R.id.pic);
                container = (ViewGroup) itemView.findViewById(R.id.express_ad_container);
            }
        }
    }
}
