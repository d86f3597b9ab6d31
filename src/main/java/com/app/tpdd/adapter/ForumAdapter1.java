/*
 * Shows videos as a grid, each cell with a cover picture and a title. It reuses the item_forum
 * layout with its iv_pic and tv_title views. Each bind fills one cell from an AaBean, and a tap is
 * handed to the listener from setOnItemClickLitener.
 */
package com.app.tpdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.modle.MnModle;
import com.app.tpdd.utils.ImageLoader;

import java.util.List;

/**
 * Grid of videos: cover picture and title; a tap reports the position.
 */
public class ForumAdapter1 extends RecyclerView.Adapter<ForumAdapter1.MyViewHolder> {

    /**
     * The callback receives the tapped cell's root view and its current adapter position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    /**
     * The same list object the caller passed; it must not be null, since getItemCount calls size
     * on it, and the caller must notify after changing it.
     */
    private List<MnModle.ResultBean.AaBean> mList;

    public ForumAdapter1(Context context, List<MnModle.ResultBean.AaBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forum, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        MnModle.ResultBean.AaBean bean = mList.get(position);
        holder.tv_title.setText(bean.getTitle());
        // pictureUrl is used as a full URL, unlike ForumAdapter, which puts a base in front of its
        // path.
        ImageLoader.LoaderNetn(context, bean.getPictureUrl(), holder.iv_pic);
        // The listener is replaced on each bind, so a recycled cell reports taps through its
        // current holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read when the tap happens, so it stays correct after items
                    // shift. Without a listener, the tap is ignored.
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
        TextView tv_title;

        MyViewHolder(View view) {
            super(view);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
