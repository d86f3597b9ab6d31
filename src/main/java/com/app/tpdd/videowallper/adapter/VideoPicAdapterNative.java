package com.app.tpdd.videowallper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.videowallper.model.VideoWpFLMode;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of a category's live wallpapers, shown by their pictures. Native ad views may be placed
 * among them; a tap on a picture reports its position.
 */
public class VideoPicAdapterNative extends RecyclerView.Adapter<VideoPicAdapterNative.ViewHolder> {
    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;
    private Context mContext;
    // The shown rows: the items and, between them, the ad views (the same list as mList).
    private List<Object> mData;
    private List<VideoWpFLMode.DataBean.ListBean> mList;
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    private ForumAdapter.OnItemClickLitener mOnItemClickLitener;

    public VideoPicAdapterNative(Context context, List data, HashMap<NativeExpressADView, Integer> adViewPositionMap, List<VideoWpFLMode.DataBean.ListBean> list) {
        mContext = context;
        mData = data;
        mAdViewPositionMap = adViewPositionMap;
        mList = list;
    }

    public void setOnItemClickLitener(ForumAdapter.OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    public void addADViewToPosition(int position, NativeExpressADView adView) {
        if (position >= 0 && position < mData.size() && adView != null) {
            mData.add(position, adView);
        }
    }

    public void removeADView(int position, NativeExpressADView adView) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, mData.size());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position) instanceof NativeExpressADView ? TYPE_AD : TYPE_DATA;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_AD ? R.layout.video_ad_item : R.layout.video_pic_item;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            NativeExpressADView adView = (NativeExpressADView) mData.get(position);
            mAdViewPositionMap.put(adView, position);
            holder.container.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            holder.container.addView(adView);
            adView.render();
            return;
        }
        ImageLoader.LoaderNetn(mContext, mList.get(position).getImage(), holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        FrameLayout container;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
            container = (FrameLayout) itemView.findViewById(R.id.express_ad_container);
        }
    }
}
