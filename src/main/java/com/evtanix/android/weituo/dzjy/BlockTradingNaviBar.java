/*
 * Shows two equal-width text tabs and highlights the one at selectedIndex. onFinishInflate builds
 * the tabs, so setText, init and initTheme need inflation to have finished, or tabs is still null.
 * init sets the selection without a callback. A click on the other tab moves the selection,
 * repaints and then calls the listener with the new index.
 */
package com.evtanix.android.weituo.dzjy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 大宗交易委托页的买入/卖出标签栏：两个标签，点选时标记选中项并通知监听者。
 */
public class BlockTradingNaviBar extends LinearLayout implements View.OnClickListener {

    private TextView[] tabs;
    private int selectedIndex = 0;
    private OnSelectListener listener;

    public BlockTradingNaviBar(Context context) {
        super(context);
    }

    public BlockTradingNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(HORIZONTAL);
        tabs = new TextView[2];
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(this);
            // A width of 0 with weight 1 for each tab splits the bar into two equal halves.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
    }

    /**
     * 设置选中项，不通知监听者
     */
    public void init(int index) {
        selectedIndex = index;
        initTheme();
    }

    public void setText(String buyText, String sellText) {
        tabs[0].setText(buyText);
        tabs[1].setText(sellText);
    }

    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        for (int i = 0; i < tabs.length; i++) {
            int color = i == selectedIndex ? R.color.new_blue : R.color.text_dark_color;
            tabs[i].setTextColor(ThemeManager.getColor(getContext(), color));
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabs.length; i++) {
            // Clicking the tab that is already selected does nothing, so the listener hears only
            // real changes.
            if (view == tabs[i] && i != selectedIndex) {
                selectedIndex = i;
                initTheme();
                if (listener != null) {
                    listener.onSelectChange(i);
                }
            }
        }
    }

    public interface OnSelectListener {
        void onSelectChange(int index);
    }
}
