/*
 * Fills item_51 cells with each newest wallpaper's name and picture (img), the same cell the
 * category grids use. NativeADAdapter handles the ad slots, the position map and taps.
 */
package com.app.tpdd.Bizhi51.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.NativeADAdapter;
import com.app.tpdd.Bizhi51.model.DongMZX51Modle;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Newest anime wallpaper grid (picture and name) with native ads among the entries.
 */
public class DongmanBizhiZuixinAdapter extends NativeADAdapter<DongMZX51Modle.BodyBean.ListBean> {

    public DongmanBizhiZuixinAdapter(Context context, List data, HashMap<NativeExpressADView, Integer> map, List<DongMZX51Modle.BodyBean.ListBean> list) {
        // data may hold only ListBean entries and ad views, because every entry that is not an ad
        // is cast to ListBean when it is bound.
        super(context, data, map, R.layout.item_51);
    }

    @Override
    protected void bind(DongMZX51Modle.BodyBean.ListBean item, View view) {
        ((TextView) view.findViewById(R.id.text)).setText(item.getName());
        ImageLoader.LoaderNetn(context, item.getImg(), (ImageView) view.findViewById(R.id.img));
    }
}
