/*
 * A LinearLayout that serves as a page component and component container, whose only behaviour is
 * supplying a title bar with one text button on the right. getTitleStruct builds a fresh
 * TitleBarStruct on each call and sends the button's clicks to a NaviBarClickListener built around
 * this view, not to this class's own onClick. The lifecycle, lock and container callbacks have
 * empty bodies, and the query methods return fixed values.
 */
package com.evtanix.android.weituo.bjhg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.NaviBarClickListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarViewFactory;

public class OpenEndedFundNaviBar extends LinearLayout implements View.OnClickListener,Component,ComponentContainer{

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	
	@Override
	public void onClick(View view) {
			
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		// A new struct and button are created on every call, so two calls yield two separate
		// buttons, each wired to its own listener instance.
		TitleBarStruct result = new TitleBarStruct();
		View button = TitleBarViewFactory.createButton(getContext(), "介绍");
		button.setOnClickListener(new NaviBarClickListener(this));
		result.setRightView(button);
		return result;
	};
	
	@Override
	public void parseRuntimeParam(EQParam runtimeParam) {
		
	}

	@Override
	public void onActivity() {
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

	
	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		// Returning false reports that no menu item was handled by this component.
		return false;
	}
	
	@Override
	public boolean getBottomVisiable() {
		return false;
	}
	
	public int OnNotifyProcess(String message) {
		
		return 0;
	}
	
	public OpenEndedFundNaviBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public OpenEndedFundNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OpenEndedFundNaviBar(Context context) {
		super(context);
	}
	
}
