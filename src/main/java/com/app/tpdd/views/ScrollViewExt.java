/*
 * ScrollView that watches its vertical offset in onScrollChanged and calls the listener on
 * reaching offset 0 or the bottom of its single child. With no listener set, it scrolls like a
 * plain ScrollView.
 */
package com.app.tpdd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it is scrolled to the bottom or back to the top.
 */
public class ScrollViewExt extends ScrollView {

    public interface IScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    private IScrollChangedListener mListener;

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(IScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A scroll that changes only the horizontal offset, or any scroll with no listener set,
        // returns early.
        if (mListener == null || t == oldt) return;
        if (t == 0) {
            mListener.onScrolledToTop();
        } else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getBottom()) {
            mListener.onScrolledToBottom();
        }
    }
}
