package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.beans.WenzhangModle;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Article list with native express ads placed among the rows: an ad view added at a position takes
 * that row, and the ad's position map is kept current on every bind.
 */
public class CustomAdapter1 extends RecyclerView.Adapter<CustomAdapter1.CustomViewHolder> {
    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    private ForumAdapter.OnItemClickLitener mOnItemClickLitener;
    private Context context;
    /** Rows and ad views, in the order shown. */
    private List<Object> mData;
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    private CustomAdapter1 mAdapter = this;

    @SuppressWarnings("unchecked")
    public CustomAdapter1(Context context, List<WenzhangModle.DataBean> list,
                          HashMap<NativeExpressADView, Integer> map, List<WenzhangModle.DataBean> data) {
        this.context = context;
        this.mData = (List) data;
        this.mAdViewPositionMap = map;
    }

    /** The adapter whose rows are notified when an ad is removed. */
    public void setCustomAdapter1(CustomAdapter1 adapter) {
        this.mAdapter = adapter;
    }

    public void setOnItemClickLitener(ForumAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /** Puts the ad view into the list at position (ignored when position is out of range). */
    public void addADViewToPosition(int position, NativeExpressADView adView) {
        if (position >= 0 && position < mData.size() && adView != null) {
            mData.add(position, adView);
        }
    }

    /** Takes the closed ad view at position out of the list. */
    public void removeADView(int position, NativeExpressADView adView) {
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
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_AD ? R.layout.item_express_ad : R.layout.item_articsl;
        return new CustomViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        if (TYPE_AD == getItemViewType(position)) {
            NativeExpressADView adView = (NativeExpressADView) mData.get(position);
            mAdViewPositionMap.put(adView, position);
            if (holder.container.getChildCount() > 0 && holder.container.getChildAt(0) == adView) {
                return;
            }
            holder.container.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            holder.container.addView(adView);
            adView.render();
            return;
        }
        WenzhangModle.DataBean bean = (WenzhangModle.DataBean) mData.get(position);
        ImageLoader.LoaderNet(context, bean.getPicSrc(), holder.mImageView);
        ImageLoader.LoaderCircleNetHead(context, bean.getHeadImg(), holder.pic);
        holder.tv_title.setText(bean.getContent());
        holder.tv_time.setText(bean.getCreateTime());
        holder.tv_name.setText(bean.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView tv_title, tv_time, tv_name;
        public ImageView pic;
        public ViewGroup container;

        public CustomViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            mImageView = (ImageView) itemView.findViewById(R.id.imgView);
            pic = (ImageView) itemView.findViewById(R.id.pic);
            container = (ViewGroup) itemView.findViewById(R.id.express_ad_container);
        }
    }
}
