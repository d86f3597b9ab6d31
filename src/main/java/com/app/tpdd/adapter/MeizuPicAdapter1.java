/*
 * Shows a collection's pictures as a grid, and subclasses can change which URL each cell shows.
 * onBindViewHolder asks picture() for the URL and passes it to ImageLoader.LoaderNetn.
 * MeizuPicAdapter overrides picture() to return getSmall, while MeizuMLNXPicAdapter keeps the
 * default. A tap goes to the listener set by setOnItemClickLitener.
 */
package com.app.tpdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.utils.ImageLoader;

import java.util.List;

/**
 * Grid of a Meizu collection's pictures: the small picture of each; a tap reports the position.
 */
public class MeizuPicAdapter1 extends RecyclerView.Adapter<MeizuPicAdapter1.MyViewHolder> {

    /**
     * The callback receives the tapped cell's root view and its current adapter position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    /**
     * This is the list the caller passed in, used by this class and its subclasses; it must not be
     * null, because getItemCount reads size.
     */
    private List<MZPicModle.ValueBean.DataBean> mList;

    public MeizuPicAdapter1(Context context, List<MZPicModle.ValueBean.DataBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_meizu_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The URL is chosen through the overridable picture() hook, so a subclass changes the
        // image source without touching the bind logic.
        ImageLoader.LoaderNetn(context, picture(mList.get(position)), holder.img);
        // The listener is replaced on each bind, so a recycled cell reports through its current
        // holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    /** The picture shown for an item. */
    protected String picture(MZPicModle.ValueBean.DataBean item) {
        // By default the small_pap_address field is shown; subclasses that do not override
        // picture() get this one.
        return item.getSmall_pap_address();
    }

    /**
     * The count covers only the items in the list; this grid has no ad slots.
     */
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
