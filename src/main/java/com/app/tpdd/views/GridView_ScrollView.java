/*
 * GridView that measures itself to the full height of all its rows, so the enclosing ScrollView
 * does the scrolling instead of the grid.
 */
package com.app.tpdd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that shows all its rows, for use inside a ScrollView.
 */
public class GridView_ScrollView extends GridView {

    public GridView_ScrollView(Context context) {
        super(context);
    }

    public GridView_ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridView_ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec becomes AT_MOST with Integer.MAX_VALUE >> 2, the largest size that fits
        // the 30 bits MeasureSpec keeps for a size. GridView then measures every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
