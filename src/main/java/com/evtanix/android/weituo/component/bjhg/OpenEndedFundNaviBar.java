/*
 * A custom title-bar view with a single button. Once inflated, it finds the btnJs button and
 * listens to it. getTitleStruct hands that button to the title bar as its right-hand view. A click
 * fires a frame-switch action built from the values 1 and 2974. The lifecycle and container
 * callbacks do nothing, OnNotifyProcess returns 0, and the bottom-bar and menu queries return
 * false.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 自定义navibar，只有右侧一个按钮
 *
 */
public class OpenEndedFundNaviBar extends RelativeLayout implements View.OnClickListener, Component, ComponentContainer {
	private Button btnJs;
	
	public OpenEndedFundNaviBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OpenEndedFundNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OpenEndedFundNaviBar(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// btnJs must exist in the inflated layout, because getTitleStruct and onClick both use
		// this field without a null check.
		btnJs = (Button) findViewById(R.id.btnJs);
		btnJs.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnJs) {
			MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2974));
		}
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct ts = new TitleBarStruct();
		// An Android view can have only one parent. The button is detached from wherever it
		// currently sits (at first, this layout) before the title bar takes it as its right view.
		if (btnJs.getParent() != null) {
			((ViewGroup)btnJs.getParent()).removeView(btnJs);
		}
		ts.setRightView(btnJs);
		ts.setTitleBarMiddleVisible(true);
		ts.setTitleBarVisible(true);
		return ts;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
	
	@Override
	public void lock() {

	}
	@Override
	public void unlock() {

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
