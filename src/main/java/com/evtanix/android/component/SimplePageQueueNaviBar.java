/*
 * setTitles builds one equal-width TextView per title and records the focused index. initTheme
 * then colours the child at focusIndex with the focus colour and every other child with the normal
 * text colour. The page queue reports focus moves through pageQueueFocusPageChange, which only
 * updates the index and recolours, and onForeground re-applies the colours. Clicks go the other
 * way: the tapped child's index is passed to a ViewScroller found under the parent.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.listener.OnPageQueueFocusPageChangeListener;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

/**
 * 页面队列的简单导航栏：一行页面标题，当前页面的标题高亮，随页面队列的焦点页变化；点击标题切到该页。
 */
public class SimplePageQueueNaviBar extends LinearLayout implements Component,
        OnPageQueueFocusPageChangeListener, View.OnClickListener {

    private String[] titles;
    /**
     * Indexes both titles and children. A value outside 0 to count-1, such as -1, leaves every
     * title in the normal colour.
     */
    private int focusIndex;

    public SimplePageQueueNaviBar(Context context) {
        this(context, null);
    }

    public SimplePageQueueNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 页面标题，focusIndex 为当前页面。
     */
    public void setTitles(String[] titles, int focusIndex) {
        this.titles = titles;
        this.focusIndex = focusIndex;
        // Old title views are removed first, so repeated calls never stack rows. A null array
        // leaves the bar empty.
        removeAllViews();
        if (titles == null) {
            return;
        }
        // 10 dp of vertical padding per title; the 15 sp text size follows the user's font scale.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        for (String title : titles) {
            TextView textView = new TextView(getContext());
            textView.setText(title);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, padding, 0, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setOnClickListener(this);
            // Width 0 with weight 1 gives each title an equal share, for example a quarter each
            // for four titles.
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        initTheme();
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int normal = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int focus = ThemeManager.getColor(getContext(), R.color.pagequeue_navi_focus_color);
        // Every child is assumed to be a TextView, which holds while only setTitles adds children.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == focusIndex ? focus : normal);
        }
    }

    /**
     * 页面队列的页面在同一布局的 queue_scroller 里
     */
    @Override
    public void onClick(View v) {
        // The scroller is looked up within the parent's subtree, so it is found only when both
        // views share that parent. Without a View parent or a ViewScroller, the click does
        // nothing.
        View scroller = getParent() instanceof View ? ((View) getParent()).findViewById(R.id.queue_scroller) : null;
        // The child's index equals the title's position in titles, because children are added in
        // that order.
        if (scroller instanceof ViewScroller) {
            ((ViewScroller) scroller).showPage(indexOfChild(v));
        }
    }

    @Override
    public void pageQueueFocusPageChange(int from, int to, int index) {
        // from and to are ignored; only index decides which title is highlighted.
        focusIndex = index;
        initTheme();
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        initTheme();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
