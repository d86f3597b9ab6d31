package com.app.tpdd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView inside a ScrollView: measures all its rows instead of scrolling. */
public class ListView_ScrollView extends ListView {

    public ListView_ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
