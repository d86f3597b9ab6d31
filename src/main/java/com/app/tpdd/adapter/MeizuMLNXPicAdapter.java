package com.app.tpdd.adapter;

import android.content.Context;

import com.app.tpdd.modle.MZPicModle;

import java.util.List;

/**
 * Grid of the Meizu beauty pictures: the small picture of each; a tap reports the position.
 */
public class MeizuMLNXPicAdapter extends MeizuPicAdapter1 {

    public MeizuMLNXPicAdapter(Context context, List<MZPicModle.ValueBean.DataBean> mList) {
        super(context, mList);
    }
}
