/*
 * Shows categories as tiles with an icon and a name. Each bind reads one AaBean for its icon URL,
 * which goes to ImageLoader.LoaderNetn, and for its name, which goes into the TextView. A tap
 * reports the tile's position to the listener set by setOnItemClickLitener, which can use it to
 * look up the same list.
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
import com.app.tpdd.modle.MzFenLeiModle;
import com.app.tpdd.utils.ImageLoader;

import java.util.List;

/**
 * Category tiles: icon and name of each category; a tap reports the position.
 */
public class MeizuFlAdapter extends RecyclerView.Adapter<MeizuFlAdapter.MyViewHolder> {

    /**
     * The callback receives the tapped tile's root view and its adapter position at tap time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    /**
     * The list is held by reference; it must not be null, because getItemCount reads its size, and
     * an empty list shows no tiles.
     */
    private List<MzFenLeiModle.ResultBean.AaBean> mList;

    public MeizuFlAdapter(Context context, List<MzFenLeiModle.ResultBean.AaBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_meizu_fl, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The same entry is fetched twice, here and on the next line; both reads use the same
        // position.
        ImageLoader.LoaderNetn(context, mList.get(position).getIcon(), holder.img);
        holder.text.setText(mList.get(position).getName());
        // Each bind attaches a new listener, which overrides the one left on a recycled tile.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // getLayoutPosition is called at tap time, so the index matches the tile's
                    // current place; if no listener is set, nothing happens.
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
        TextView text;

        MyViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            text = (TextView) view.findViewById(R.id.text);
        }
    }
}
