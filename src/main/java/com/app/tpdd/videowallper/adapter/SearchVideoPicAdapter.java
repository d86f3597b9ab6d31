/*
 * RecyclerView adapter over one page of wallpapers under a tag. Each cell loads its item's picture
 * URL into the shared picture layout. The list is stored by reference, so the caller mutates it
 * and then notifies. A tap calls the listener from setOnItemClickLitener if one has been set.
 */
package com.app.tpdd.videowallper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.videowallper.model.VideoSearchModel;

import java.util.List;

/**
 * Grid of the live wallpapers under a tag, shown by their pictures. A tap on a picture reports its position.
 */
public class SearchVideoPicAdapter extends RecyclerView.Adapter<SearchVideoPicAdapter.ViewHolder> {
    private Context mContext;
    private List<VideoSearchModel.DataBean.ListBean> mList;
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public SearchVideoPicAdapter(Context context, List<VideoSearchModel.DataBean.ListBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because the RecyclerView
        // attaches it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_pic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageLoader.LoaderNetn(mContext, mList.get(position).getImage(), holder.imageView);
        // Rebinding a recycled cell overwrites its click listener, so a tap never reaches an older
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is looked up at tap time rather than from the bind argument,
                    // which stays fixed after later inserts or removals. It is NO_POSITION (-1) if
                    // the cell is being removed.
                    mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }
}
