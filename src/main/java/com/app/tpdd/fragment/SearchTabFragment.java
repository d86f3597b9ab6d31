/*
 * Inflates a layout once and labels its multi-switch button with three search-source names; the
 * switch listener is empty, so this fragment does not react when the selection changes.
 */
package com.app.tpdd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.tpdd.R;

import lib.kingja.switchbutton.SwitchMultiButton;

/**
 * 切换选项卡
 */
public class SearchTabFragment extends Fragment {
    private View inflate;
    String[] tabTexts1 = new String[]{"百度", "360", "搜狗"};
    /**
     * Receives the position and label of the selected tab and ignores both.
     */
    private SwitchMultiButton.OnSwitchListener onSwitchListener = new SwitchMultiButton.OnSwitchListener() {
        @Override
        public void onSwitch(int position, String tabText) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so the labels and listener are set only on the first call.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_search_tab, container, false);
            SwitchMultiButton weather = (SwitchMultiButton) inflate.findViewById(R.id.switchmultibutton3);
            weather.setText(tabTexts1).setOnSwitchListener(onSwitchListener);

        }
        return inflate;
    }
}
