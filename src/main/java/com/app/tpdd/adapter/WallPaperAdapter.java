/*
 * Shows a caller-owned list of WallpaperListInfoBean entries as R.layout.layout_baidu cells. Each
 * bind passes the entry's middle picture URL and the cell's ImageView to ImageLoader.LoaderNetn.
 * Taps go to the single listener given to setOnItemClickLitener, and nothing happens while none is
 * set. The adapter keeps the list it was given rather than a copy, so the owner changes that list
 * and then calls a notify method.
 */
package com.app.tpdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.modle.WallPaperModel;
import com.app.tpdd.utils.ImageLoader;

import java.util.List;

/**
 * Grid of wallpapers (the middle-size picture); a tap reports the position.
 */
public class WallPaperAdapter extends RecyclerView.Adapter<WallPaperAdapter.MyViewHolder> {

    /**
     * Callback for a tapped cell: view is the whole cell and position is its layout position at
     * the moment of the tap.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    /**
     * Read live by getItemCount and onBindViewHolder, so a removal without a notify call can make
     * get(position) throw.
     */
    private List<WallPaperModel.WallpaperListInfoBean> mList;

    public WallPaperAdapter(Context context, List<WallPaperModel.WallpaperListInfoBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_baidu, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        WallPaperModel.WallpaperListInfoBean bean = mList.get(position);
        ImageLoader.LoaderNetn(context, bean.getWallPaperMiddle(), holder.iv_pic);
        // A fresh listener is attached on every bind and replaces the one from the cell's earlier
        // item, so a recycled cell never reports a stale item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // getLayoutPosition is read at tap time rather than using the bind-time
                    // position, so the index matches the list as it is laid out now.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;

        MyViewHolder(View view) {
            super(view);
            iv_pic = (ImageView) view.findViewById(R.id.img);
        }
    }
}
