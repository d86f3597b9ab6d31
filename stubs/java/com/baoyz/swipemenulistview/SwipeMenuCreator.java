// Stand-in for baoyz's SwipeMenuListView library (no served package): builds a row's menu.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
