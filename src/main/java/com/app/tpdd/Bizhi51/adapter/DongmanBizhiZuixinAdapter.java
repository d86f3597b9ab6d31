package com.app.tpdd.Bizhi51.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.Bizhi51.model.DongMZX51Modle;
import com.app.tpdd.R;
import com.app.tpdd.adapter.ForumAdapter;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Newest anime wallpaper grid with native express ads placed among the entries: an ad view added at a position takes
 * that slot in the list, and the ad's position map is kept current.
 */
public class DongmanBizhiZuixinAdapter extends RecyclerView.Adapter<DongmanBizhiZuixinAdapter.MyViewHolder> {
    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    private ForumAdapter.OnItemClickLitener mOnItemClickLitener;
    private Context context;
    /** Entries and ad views, in the order shown. */
    private List<Object> mData;
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap;

    @SuppressWarnings("unchecked")
    public DongmanBizhiZuixinAdapter(Context context, List<DongMZX51Modle.BodyBean.ListBean> list,
              HashMap<NativeExpressADView, Integer> map, List<DongMZX51Modle.BodyBean.ListBean> data) {
        this.context = context;
        this.mData = (List) data;
        this.mAdViewPositionMap = map;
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

    /** Takes the ad view at position out of the list. */
    public void removeADView(int position, NativeExpressADView adView) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, mData.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position) instanceof NativeExpressADView ? TYPE_AD : TYPE_DATA;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new MyViewHolder(new FrameLayout(context));
        }
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_51, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            NativeExpressADView adView = (NativeExpressADView) mData.get(position);
            mAdViewPositionMap.put(adView, position);
            ViewGroup container = (ViewGroup) holder.itemView;
            container.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
            adView.render();
            return;
        }
        DongMZX51Modle.BodyBean.ListBean bean = (DongMZX51Modle.BodyBean.ListBean) mData.get(position);
        holder.text.setText(bean.getName());
        ImageLoader.LoaderNetn(context, bean.getImg(), holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView text;

        MyViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            text = (TextView) view.findViewById(R.id.text);
        }
    }
}
