package com.app.tpdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * A grid of items with native express ads placed among them: an ad view added at a position takes
 * that slot in the list, and the ad's position map is kept current. A tap on an item reports its
 * position. Subclasses name the item layout and fill it.
 */
public abstract class NativeADAdapter<T> extends RecyclerView.Adapter<NativeADAdapter.Holder> {
    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;
    protected final Context context;
    /** Items and ad views, in the order shown. */
    private final List<Object> mData;
    private final HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    private final int layout;
    private ForumAdapter.OnItemClickLitener mOnItemClickLitener;

    @SuppressWarnings("unchecked")
    protected NativeADAdapter(Context context, List data, HashMap<NativeExpressADView, Integer> map, int layout) {
        this.context = context;
        this.mData = data;
        this.mAdViewPositionMap = map;
        this.layout = layout;
    }

    /** Shows the item in a view made from the layout. */
    protected abstract void bind(T item, View view);

    public void setOnItemClickLitener(ForumAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /** Puts the ad view into the list at position (ignored when position is out of range). */
    public void addADViewToPosition(int position, NativeExpressADView adView) {
        if (position >= 0 && position < mData.size() && adView != null) {
            mData.add(position, adView);
        }
    }

    /** Takes the ad view at position out of the list. */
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
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new Holder(new FrameLayout(context));
        }
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final Holder holder, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            NativeExpressADView adView = (NativeExpressADView) mData.get(position);
            mAdViewPositionMap.put(adView, position);
            ViewGroup container = (ViewGroup) holder.itemView;
            if (container.getChildCount() > 0 && container.getChildAt(0) == adView) {
                return;
            }
            container.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
            adView.render();
            return;
        }
        bind((T) mData.get(position), holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
