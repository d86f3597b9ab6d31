/*
 * Rows are filled through NativeADAdapter's bind hook, with the constructor passing the context,
 * the mixed data list, the ad-view-to-position map and the R.layout.layout_three row layout to the
 * parent.
 */
package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.NativeADAdapter;
import com.app.tpdd.modle.MeizuZhuanTiModle;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * List of Meizu specials (each row the special's logo) with native ads among them.
 */
public class CustomZhutiAdapter extends NativeADAdapter<MeizuZhuanTiModle.ValueBean.BlocksBean> {

    public CustomZhutiAdapter(Context context, List data, HashMap<NativeExpressADView, Integer> map, List<MeizuZhuanTiModle.ValueBean.BlocksBean> list) {
        super(context, data, map, R.layout.layout_three);
    }

    @Override
    protected void bind(MeizuZhuanTiModle.ValueBean.BlocksBean item, View view) {
        // Every block must carry at least one data entry, because only the first entry's logo is
        // loaded into the row image.
        ImageLoader.LoaderNetn(context, item.getData().get(0).getLogo(), (ImageView) view.findViewById(R.id.img));
    }
}
