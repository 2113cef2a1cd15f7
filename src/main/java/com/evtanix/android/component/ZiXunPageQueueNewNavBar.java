/*
 * Hosts a ZIXunToolBarHScroll tool bar inside a LinearLayout and links it to an optional
 * ViewScroller. onPageFinishInflate must run before the other calls, because it looks up the tool
 * bar and registers this view as its listener. onForeground then repaints the background and the
 * tool bar theme. Page-queue focus changes go to the tool bar, and selected-index changes switch
 * the scroller's current view once one has been set.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.listener.OnPageQueueFocusPageChangeListener;
import com.evtanix.android.view.ParamSettingToolBar;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

public class ZiXunPageQueueNewNavBar extends LinearLayout implements Component, OnPageQueueFocusPageChangeListener, ParamSettingToolBar.IndexChangeListener,
        View.OnClickListener {
    /**
     * Set only through setViewScroller and null until then; while it is null, index changes are
     * ignored.
     */
    protected ViewScroller viewScroller;
    protected ZIXunToolBarHScroll toolBar;

    public ZiXunPageQueueNewNavBar(Context context) {
        super(context);
    }

    public ZiXunPageQueueNewNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageFinishInflate() {
        toolBar = (ZIXunToolBarHScroll) findViewById(R.id.tool_bar);
        toolBar.addStateChangeListener(this);
    }
    
    /**
     * Uses toolBar, so it relies on onPageFinishInflate having run before onForeground.
     */
    private void initTheme(){
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        toolBar.changeTheme();
    }
    
    /**
     * Passes the parameter list straight to the tool bar, so like initTheme it needs toolBar to be
     * set first.
     */
    public void initToolBarModel(String[] params) {
        toolBar.initToolBarModel(params);
    }

    @Override
    public void onActivity() {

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
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void pageQueueFocusPageChange(int page, int subPage, int currentPageIndex) {
        // Forwards the focus change to the tool bar, then makes this bar visible.
        toolBar.pageQueueFocusPageChange(page, subPage, currentPageIndex);
        setVisibility(View.VISIBLE);
    }


    @Override
    public void onSelectedIndexChange(int position) {
        if (viewScroller != null) {
            viewScroller.setCurrentView(position);
        }

    }

    public void setViewScroller(ViewScroller viewScroller) {
        this.viewScroller = viewScroller;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }


}
