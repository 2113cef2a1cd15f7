/*
 * Navigation bar for a queue of news pages. It wraps a ZiXunToolBar, forwards focus changes and
 * tab model setup to it, and turns the toolbar's selected-index changes into page switches on an
 * optional ViewScroller. The theme is applied on foreground and again on each theme-change
 * notification, and the listener is removed in onRemove. For the toolbar's tab-news callback it
 * reports that tab news should be cleared and that no tab has news.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.listener.OnPageQueueFocusPageChangeListener;
import com.evtanix.android.view.ParamSettingToolBar;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

/**
 * 资讯页面队列导航
 *
 */

public class ZhiXunPageQueueNavBar extends LinearLayout implements Component,
		OnPageQueueFocusPageChangeListener, ParamSettingToolBar.IndexChangeListener, ZiXunToolBar.TabExitsNewsCallBack, OnThemeChangeListener {

	protected ZiXunToolBar toolBar;
	protected ViewScroller viewScroller;

	public ZhiXunPageQueueNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZhiXunPageQueueNavBar(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.toolBar = (ZiXunToolBar) this.findViewById(R.id.tool_bar);
		// Registers for index changes and tab-news callbacks, so it needs the toolbar found on the
		// line above.
		this.toolBar.addStateChangeListener(this);
        this.toolBar.addTabExitsNewsCallBack(this);
	}
	
	@Override
	public void pageQueueFocusPageChange(int from, int to, int index) {
		this.toolBar.pageQueueFocusPageChange(from, to, index);
		// Any focus change makes the bar visible again.
		setVisibility(View.VISIBLE);
	}

	@Override
	public void parseRuntimeParam(EQParam eqparam) {
	}

	@Override
	public int OnNotifyProcess(String s) {
		return 0;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
		initTheme();
		// Added on each foreground; removal happens in onRemove.
		ThemeManager.addThemeChangeListener(this);
	}

	protected void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(),R.color.global_bg));
        toolBar.changeTheme();
        // viewScroller is set from outside through setViewScroller and may still be null.
        if(viewScroller != null) {
        	viewScroller.setBackgroundColor(ThemeManager.getColor(getContext(),R.color.global_bg));
        }
    }

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onRemove() {
		ThemeManager.removeThemeChangeListener(this);
	}

	/*
	 * 重新初始化
	 */
	public void initToolBarModel(String[] viewTypeName,String viewType[]){
		toolBar.initToolBarModel(viewTypeName,viewType);
	}
	
	@Override
	public void onSelectedIndexChange(int selectedIndex) {
		if(viewScroller != null) {
			// The selected tab index is used directly as the scroller's view index.
			viewScroller.setCurrentView(selectedIndex);
		}
	}
	
	public void setViewScroller(ViewScroller viewScroller) {
		this.viewScroller = viewScroller;
	}

	@Override
	public boolean needClearTabNews() {
		return true;
	}

	@Override
	public boolean isTabExistsNews(int index) {
		return false;
	}

	@Override
	public void onHideRedPoint(int pageIndex) {
		
	}

	@Override
	public void notifyThemeChanged() {
		initTheme();
	}
}
