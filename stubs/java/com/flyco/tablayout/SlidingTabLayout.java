// Stand-in for FlycoTabLayout's SlidingTabLayout (no served package): the served PagerSlidingTabStrip's tabs, one per page title, that switch the pager.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.astuetz.PagerSlidingTabStrip;

/** setViewPager(ViewPager) builds one tab per page title from the pager's adapter; a tapped tab shows its page. */
public class SlidingTabLayout extends PagerSlidingTabStrip {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
