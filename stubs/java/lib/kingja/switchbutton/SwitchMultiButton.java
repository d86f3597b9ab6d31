// Stand-in for kingja's SwitchMultiButton (lib.kingja.switchbutton, no served package): a row of tabs, one selected.
package lib.kingja.switchbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs; a tap selects a tab and tells the listener its position and text.
 */
public class SwitchMultiButton extends LinearLayout {

    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }

    private String[] texts = new String[0];
    private int selected;
    private OnSwitchListener listener;

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the tabs by these texts; the first is selected. */
    public SwitchMultiButton setText(String... texts) {
        this.texts = texts;
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(texts[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(position);
                    if (listener != null) {
                        listener.onSwitch(position, SwitchMultiButton.this.texts[position]);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setSelectedTab(0);
        return this;
    }

    public SwitchMultiButton setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
        return this;
    }

    /** Marks a tab selected without telling the listener. */
    public SwitchMultiButton setSelectedTab(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setBackgroundColor(i == position ? Color.parseColor("#3F51B5") : Color.TRANSPARENT);
            tab.setTextColor(i == position ? Color.WHITE : Color.parseColor("#3F51B5"));
        }
        return this;
    }

    public int getSelectedTab() {
        return selected;
    }
}
