package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of adesk wallpapers with native ad views placed between them: mData holds wallpapers and
 * the ad views inserted by addADViewToPosition.
 */
public class AndroidPicNative extends RecyclerView.Adapter<AndroidPicNative.CustomViewHolder> {
    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    private Context context;
    private List<Object> mData;
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    private List<AndroidBZModel.ResBean.VerticalBean> mList;
    private AndroidPicNative mAdapter;
    private ForumAdapter.OnItemClickLitener mOnItemClickLitener;

    public AndroidPicNative(Context context, List mData, HashMap<NativeExpressADView, Integer> mAdViewPositionMap,
                            List<AndroidBZModel.ResBean.VerticalBean> mList) {
        this.context = context;
        this.mData = mData;
        this.mAdViewPositionMap = mAdViewPositionMap;
        this.mList = mList;
    }

    public void setCustomAdapter1(AndroidPicNative mAdapter) {
        this.mAdapter = mAdapter;
    }

    public void setOnItemClickLitener(ForumAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    // 把返回的NativeExpressADView添加到数据集里面去
    public void addADViewToPosition(int position, NativeExpressADView newAdData) {
        if (position >= 0 && position < mData.size() && newAdData != null) {
            mData.add(position, newAdData);
        }
    }

    // 移除NativeExpressADView的时候是一条一条移除的
    public void removeADView(int position, NativeExpressADView ad) {
        mData.remove(position);
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(0, mData.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position) instanceof NativeExpressADView ? TYPE_AD : TYPE_DATA;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        if (TYPE_AD == getItemViewType(position)) {
            NativeExpressADView adView = (NativeExpressADView) mData.get(position);
            mAdViewPositionMap.put(adView, position);
            if (holder.container.getChildCount() > 0 && holder.container.getChildAt(0) == adView) {
                return;
            }
            if (holder.container.getChildCount() > 0) {
                holder.container.removeAllViews();
            }
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            holder.container.addView(adView);
            adView.render();
        } else {
            ImageLoader.LoaderNetn(context, mList.get(position).getThumb(), holder.img);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_AD ? R.layout.item_android_ad : R.layout.item_android_pic;
        return new CustomViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ViewGroup container;

        CustomViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            container = (ViewGroup) itemView.findViewById(R.id.express_ad_container);
        }
    }
}
