/*
 * Lists videos with a picture, a title and a description, with ad views mixed into the same list.
 * NativeADAdapter decides for each position whether it holds an ad or an item, and it calls bind
 * only for items.
 */
package com.app.tpdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.modle.MnModle;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Video list (picture, title, description) with native express ads placed among the rows.
 */
public class CustomAdapter1 extends NativeADAdapter<MnModle.ResultBean.AaBean> {

    public CustomAdapter1(Context context, List<MnModle.ResultBean.AaBean> list,
                          HashMap<NativeExpressADView, Integer> map, List<MnModle.ResultBean.AaBean> data) {
        // The data list becomes the shown list that NativeADAdapter inserts ad views into, so it
        // has to accept insertion and hold only these items or ad views.
        super(context, data, map, R.layout.item_articsl);
    }

    @Override
    protected void bind(MnModle.ResultBean.AaBean item, View view) {
        // The ImageView is looked up again on every bind, because NativeADAdapter's Holder keeps
        // no view references.
        ImageLoader.LoaderNet(context, item.getPictureUrl(), (ImageView) view.findViewById(R.id.imgView));
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getDescription());
    }
}
