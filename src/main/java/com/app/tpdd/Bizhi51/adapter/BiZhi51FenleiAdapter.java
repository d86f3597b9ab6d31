/*
 * Fills item_51 cells with each category's name and cover, while NativeADAdapter handles the ad
 * slots, the shared position map and taps. The data list passed in is kept, not copied.
 */
package com.app.tpdd.Bizhi51.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.NativeADAdapter;
import com.app.tpdd.Bizhi51.model.Bizhi51FenleiModel;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Category grid (cover and name) with native ads among the entries.
 */
public class BiZhi51FenleiAdapter extends NativeADAdapter<Bizhi51FenleiModel.BodyBean> {

    public BiZhi51FenleiAdapter(Context context, List data, HashMap<NativeExpressADView, Integer> map, List<Bizhi51FenleiModel.BodyBean> list) {
        // Any entry of data that is not an ad view is cast to BodyBean when it is bound, so data
        // may hold only these beans and ad views.
        super(context, data, map, R.layout.item_51);
    }

    @Override
    protected void bind(Bizhi51FenleiModel.BodyBean item, View view) {
        ((TextView) view.findViewById(R.id.text)).setText(item.getName());
        ImageLoader.LoaderNetn(context, item.getCover(), (ImageView) view.findViewById(R.id.img));
    }
}
