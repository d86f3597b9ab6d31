/*
 * Shows a collection's pictures with ad views in the same list. NativeADAdapter places the ads and
 * sends only picture items to bind, which loads each item's small_pap_address into the cell.
 */
package com.app.tpdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.tpdd.R;

import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of a Meizu collection's pictures with native ads among them.
 */
public class MeizuPicNative extends NativeADAdapter<MZPicModle.ValueBean.DataBean> {

    public MeizuPicNative(Context context, List data, HashMap<NativeExpressADView, Integer> map, List<MZPicModle.ValueBean.DataBean> list) {
        // data becomes the list NativeADAdapter shows and inserts ad views into, so it must accept
        // insertion and hold only DataBean items or ad views.
        super(context, data, map, R.layout.item_meizu_pic);
    }

    @Override
    protected void bind(MZPicModle.ValueBean.DataBean item, View view) {
        // The ImageView is found on every bind, because NativeADAdapter's Holder stores no view
        // references.
        ImageLoader.LoaderNetn(context, item.getSmall_pap_address(), (ImageView) view.findViewById(R.id.img));
    }
}
