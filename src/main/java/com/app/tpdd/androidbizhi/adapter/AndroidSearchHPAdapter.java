/*
 * Displays landscape search results, one R.layout.item_search_pic cell per WallpaperBean. Each
 * bind hands the entry's thumb URL and the cell ImageView to ImageLoader.LoaderNetn. The adapter
 * holds the caller's list itself, so the caller appends results and then notifies it. A tap is
 * forwarded to the listener from setOnItemClickLitener, or ignored when no listener is set.
 */
package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.modle.AndroidSearchHPModel;
import com.app.tpdd.utils.ImageLoader;

import java.util.List;

/**
 * Grid of search results, one thumbnail a cell; a tap reports the cell's position.
 */
public class AndroidSearchHPAdapter extends RecyclerView.Adapter<AndroidSearchHPAdapter.MyViewHolder> {

    /**
     * Tap callback with the cell view and the position it occupies at the time of the tap.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private Context mContext;
    /**
     * Shared with the caller; getItemCount returns its current size, so an empty list shows an
     * empty grid.
     */
    private List<AndroidSearchHPModel.ResBean.WallpaperBean> mList;
    private OnItemClickLitener mOnItemClickLitener;

    public AndroidSearchHPAdapter(Context context, List<AndroidSearchHPModel.ResBean.WallpaperBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Reads mList.get(position), which throws if the list shrank without the adapter being
        // told.
        ImageLoader.LoaderNetn(mContext, mList.get(position).getThumb(), holder.img);
        // Set anew on each bind, so a reused holder never keeps the click target of its previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // getLayoutPosition is looked up at tap time, so the reported index follows
                    // the current layout instead of the one at bind time.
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
        ImageView img;

        MyViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
        }
    }
}
