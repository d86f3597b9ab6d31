/*
 * Shows image search results as a grid with one picture a cell. Each bind loads the objURL of one
 * DataBean into the cell's ImageView through ImageLoader.LoaderNetn. A tap is passed on to the
 * listener set through setOnItemClickLitener.
 */
package com.app.tpdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.modle.BaiduPicModel;
import com.app.tpdd.utils.ImageLoader;

import java.util.List;

/**
 * Grid of image.baidu.com results: one picture a cell; a tap reports the position.
 */
public class BaiduAdapter extends RecyclerView.Adapter<BaiduAdapter.MyViewHolder> {

    /**
     * The callback receives the tapped cell's root view and its adapter position at tap time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    /**
     * The list is held as given, not copied; it must not be null, since getItemCount reads its
     * size, and an empty list shows an empty grid.
     */
    private List<BaiduPicModel.DataBean> mList;

    public BaiduAdapter(Context context, List<BaiduPicModel.DataBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The picture comes from objURL as it is, with no prefix added.
        ImageLoader.LoaderNetn(context, mList.get(position).getObjURL(), holder.img);
        // The listener is replaced on each bind so that a recycled cell reports its new holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is taken at tap time, so the callback sees the index the cell
                    // has now; with no listener set, the tap does nothing.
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
