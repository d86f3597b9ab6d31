/*
 * Gives each cell half the space on both sides and the full space below.
 */
package com.app.tpdd.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even gaps around the grid cells. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With space 10, two neighbours sit 5+5 apart; an odd 7 gives 3+3=6.
        outRect.left = space / 2;
        outRect.right = space / 2;
        outRect.bottom = space;
    }
}
