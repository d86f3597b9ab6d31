package com.app.tpdd.views;

import android.view.MotionEvent;
import android.view.View;

/** Shrinks a button a little while it is pressed; the touch goes on to the click. */
public class OnTouchAnim implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setScaleX(0.95f);
            v.setScaleY(0.95f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setScaleX(1f);
            v.setScaleY(1f);
        }
        return false;
    }
}
