// Stand-in for baoyz's SwipeMenuListView library (no served package): a ListView whose rows show
// the created menu on a left swipe and report the tapped menu item.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            {
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
                row.bind(position, adapter.getView(position, row.content, parent));
                return row;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                View child = getChildAt(downPosition - getFirstVisiblePosition());
                // The menu appears only when the finger lifts after a mostly horizontal left drag
                // of over 60 pixels, with no sliding, unlike the library, whose row follows the
                // finger and springs open or shut.
                if (downPosition != INVALID_POSITION && child instanceof Row
                        && Math.abs(dx) > 60 && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    ((Row) child).menu.setVisibility(dx < 0 ? VISIBLE : GONE);
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** The adapter's row with the menu buttons (hidden until swiped) on its right. */
    private class Row extends LinearLayout {
        View content;
        final LinearLayout menu;
        int position;

        Row(Context context) {
            super(context);
            menu = new LinearLayout(context);
            menu.setVisibility(GONE);
            if (creator != null) {
                final SwipeMenu swipeMenu = new SwipeMenu();
                creator.create(swipeMenu);
                for (int i = 0; i < swipeMenu.items.size(); i++) {
                    menu.addView(button(swipeMenu, i), new LayoutParams(swipeMenu.items.get(i).width, LayoutParams.MATCH_PARENT));
                }
            }
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        private View button(final SwipeMenu swipeMenu, final int index) {
            SwipeMenuItem item = swipeMenu.items.get(index);
            View view;
            // A set icon hides the title here, whereas the library's menu item shows both an icon
            // and a title when both are given.
            if (item.icon != 0) {
                ImageView iv = new ImageView(getContext());
                iv.setImageResource(item.icon);
                iv.setScaleType(ImageView.ScaleType.CENTER);
                view = iv;
            } else {
                TextView tv = new TextView(getContext());
                tv.setText(item.title);
                tv.setTextColor(item.titleColor);
                tv.setTextSize(item.titleSize);
                tv.setGravity(Gravity.CENTER);
                view = tv;
            }
            view.setBackground(item.background);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || !listener.onMenuItemClick(position, swipeMenu, index)) {
                        menu.setVisibility(GONE);
                    }
                }
            });
            return view;
        }

        void bind(int position, View view) {
            this.position = position;
            menu.setVisibility(GONE);
            if (view != content) {
                if (content != null) removeView(content);
                content = view;
                addView(view, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }
}
