/*
 * Lays out a navigation page that finds its button bar once inflation finishes, makes itself that
 * bar's selection listener, and builds a title bar with a refresh image in the right slot each
 * time one is requested. The remaining Component and ComponentContainer callbacks hold no state of
 * their own, and the queries return fixed values: 0 from OnNotifyProcess and false from
 * onMenuItemSelected and getBottomVisiable.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.listener.OnSelectedChangeListener;
import com.evtanix.android.view.IButtonBar;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

/**
 * The page type the framework hosts; it acts both as a component and as a container of components.
 */
public class StockOptionPageNavi extends LinearLayout implements Component, View.OnClickListener, ComponentContainer,
		OnSelectedChangeListener {

	/** 导航栏按钮 */
	private IButtonBar buttonBar;
	/**
	 * Null until getTitleStruct first runs, and replaced by a new image view on every later call.
	 */
	private View refreshView = null;

	public StockOptionPageNavi(Context context) {
		super(context);
	}

	public StockOptionPageNavi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockOptionPageNavi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Children declared in XML exist only after inflation, so looking up navi_buttonbar from a
	 * constructor would find nothing.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		init();
	}

	private void init() {
		// The layout must hold a view implementing IButtonBar under navi_buttonbar; otherwise the
		// cast fails or the next call meets null.
		buttonBar = (IButtonBar) findViewById(R.id.navi_buttonbar);
		buttonBar.initThemeAndView();
		// Selection changes on the bar come back to this view through onSelectedChange and
		// onSelectedIdChange.
		buttonBar.setSelectedChangeListener(this);
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// A fresh struct and a fresh refresh view are made per call, so two calls give two
		// distinct right-hand views.
		TitleBarStruct struct = new TitleBarStruct();

		refreshView = TitleBarViewBuilder.createImageView(getContext(), R.drawable.weituo_refresh);
		refreshView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		});

		struct.setRightView(refreshView);
		return struct;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public int OnNotifyProcess(String indata) {
		return 0;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onActivity() {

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

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onSelectedChange(int lastIndex, int newIndex) {

	}

	@Override
	public void onSelectedIdChange(int newId) {

	}
}
