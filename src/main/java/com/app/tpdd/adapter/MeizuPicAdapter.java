package com.app.tpdd.adapter;

import android.content.Context;

import com.app.tpdd.modle.MZPicModle;

import java.util.List;

/**
 * Grid of Meizu search results: the small picture of each; a tap reports the position.
 */
public class MeizuPicAdapter extends MeizuPicAdapter1 {

    public MeizuPicAdapter(Context context, List<MZPicModle.ValueBean.DataBean> mList) {
        super(context, mList);
    }

    @Override
    protected String picture(MZPicModle.ValueBean.DataBean item) {
        return item.getSmall();
    }
}
