package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.NativeADAdapter;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of adesk wallpapers with native ads among them.
 */
public class AndroidPicNative extends NativeADAdapter<AndroidBZModel.ResBean.VerticalBean> {

    public AndroidPicNative(Context context, List data, HashMap<NativeExpressADView, Integer> map, List<AndroidBZModel.ResBean.VerticalBean> list) {
        super(context, data, map, R.layout.item_android_pic);
    }

    /**
     * Names the adapter the screens pass in (always this one, which already redraws itself when an
     * ad view is removed).
     */
    public void setCustomAdapter1(AndroidPicNative mAdapter) {
    }

    @Override
    protected void bind(AndroidBZModel.ResBean.VerticalBean item, View view) {
        ImageLoader.LoaderNetn(context, item.getThumb(), (ImageView) view.findViewById(R.id.img));
    }
}
