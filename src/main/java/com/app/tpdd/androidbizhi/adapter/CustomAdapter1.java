package com.app.tpdd.androidbizhi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.adapter.NativeADAdapter;
import com.app.tpdd.beans.WenzhangModle;
import com.app.tpdd.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Article list (picture, author's head, text, time, author) with native express ads placed among
 * the rows.
 */
public class CustomAdapter1 extends NativeADAdapter<WenzhangModle.DataBean> {

    public CustomAdapter1(Context context, List<WenzhangModle.DataBean> list,
                          HashMap<NativeExpressADView, Integer> map, List<WenzhangModle.DataBean> data) {
        super(context, data, map, R.layout.item_articsl);
    }

    /**
     * Names the adapter the screen passes in (always this one, which already redraws itself when an
     * ad view is removed).
     */
    public void setCustomAdapter1(CustomAdapter1 adapter) {
    }

    @Override
    protected void bind(WenzhangModle.DataBean item, View view) {
        ImageLoader.LoaderNet(context, item.getPicSrc(), (ImageView) view.findViewById(R.id.imgView));
        ImageLoader.LoaderCircleNetHead(context, item.getHeadImg(), (ImageView) view.findViewById(R.id.pic));
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getContent());
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.getCreateTime());
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getNickname());
    }
}
