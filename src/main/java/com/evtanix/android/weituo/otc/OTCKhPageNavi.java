/*
 * Container page for OTC account navigation: it paints the themed page background after inflation
 * and supplies a title bar with the bar and its middle area visible and the bottom bar hidden. Its
 * lifecycle, lock, runtime-parameter and container callbacks do nothing, and menu selections are
 * reported as not handled.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;

/**
 * OTC开户导航页面
 *
 */
public class OTCKhPageNavi extends LinearLayout implements Component,ComponentContainer{

	public OTCKhPageNavi(Context context) {
		super(context);
	}

	public OTCKhPageNavi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OTCKhPageNavi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The theme is applied after inflation so the background follows the current theme colour.
		applyTheme();
	}


	private void applyTheme() {
		int pageBgColor = ThemeManager.getColor(getContext(), R.color.page_bg_color);
		setBackgroundColor(pageBgColor);
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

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
	public void parseRuntimeParam(EQParam runtimeParam) {

	}

	/**
	 * Not an interface override here; it returns 0 for any input.
	 */
	public int OnNotifyProcess(String data) {
		return 0;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// Only the visibility flags are set, so the title bar shows without a custom middle view.
		TitleBarStruct config = new TitleBarStruct();
		config.setTitleBarMiddleVisible(true);
		config.setTitleBarVisible(true);

		return config;
	}

	@Override
	public boolean getBottomVisiable() {
		// The bottom bar is hidden while this page is shown.
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		// Returning false reports the menu item as not handled.
		return false;
	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerRemove() {

	}

}
