/*
 * Fills tag-result cells for the ad-mixing grid. The constructor hands the mixed data list, the ad
 * view map and the picture layout to NativeADAdapter. bind fills one wallpaper cell from its item.
 */
package com.app.tpdd.videowallper.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.NativeADAdapter;
import com.app.tpdd.videowallper.model.VideoSearchModel;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of the live wallpapers under a tag, shown by their pictures, with native ads among them.
 */
public class SearchVideoPicAdapterNative extends NativeADAdapter<VideoSearchModel.DataBean.ListBean> {

    public SearchVideoPicAdapterNative(Context context, List data, HashMap<NativeExpressADView, Integer> map, List<VideoSearchModel.DataBean.ListBean> list) {
        super(context, data, map, R.layout.video_pic_item);
    }

    @Override
    protected void bind(VideoSearchModel.DataBean.ListBean item, View view) {
        // Loads the item's picture URL into the cell's iv_pic. context is the base class field.
        ImageLoader.LoaderNetn(context, item.getImage(), (ImageView) view.findViewById(R.id.iv_pic));
    }
}
