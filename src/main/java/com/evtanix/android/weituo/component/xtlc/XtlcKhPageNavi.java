/*
 * Navigation container whose title bar has a right-side button labelled "添加客户信息". Tapping it
 * executes a goto to frame 3113 carrying an EQGotoParam of type 0 with the value "userclass".
 * After inflation, init() binds the button bar from the layout, initialises its theme and views,
 * and registers this view as its selection listener. getBottomVisiable reports false. The other
 * lifecycle and listener methods leave the view's state unchanged.
 */
package com.evtanix.android.weituo.component.xtlc;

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
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 
 * [委托]系统理财开户导航
 * 
 */

public class XtlcKhPageNavi extends LinearLayout implements Component,View.OnClickListener,ComponentContainer,OnSelectedChangeListener{

	private IButtonBar buttonBar;

	private View mDJBtn = null;

	public XtlcKhPageNavi(Context context) {
		super(context);
	}

	public XtlcKhPageNavi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * 标题栏
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		// Each call creates a new button and a new TitleBarStruct, replacing the button held in
		// mDJBtn.
		TitleBarStruct titleBarStruct = new TitleBarStruct();
		mDJBtn = TitleBarViewBuilder
				.createButtonView(getContext(), "添加客户信息");
		mDJBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EQGotoFrameAction gotoAction = new EQGotoFrameAction(
						1,
						3113);
				EQGotoParam eqGotoParam = new EQGotoParam(
						0, "userclass");
				gotoAction.setParam(eqGotoParam);
				MiddlewareProxy.executorAction(gotoAction);
			}
		});
		titleBarStruct.setRightView(mDJBtn);
		return titleBarStruct;
	}

	private void init() {
		// Needs the layout to be inflated, which is why it runs from onFinishInflate. The cast
		// assumes the view with id navi_buttonbar implements IButtonBar.
		buttonBar = (IButtonBar) findViewById(R.id.navi_buttonbar);
		buttonBar.initThemeAndView();
		buttonBar.setSelectedChangeListener(this);
	}

	@Override
	public boolean getBottomVisiable() {
		// Always false, whatever the state of the page.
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

	@Override
	public boolean onMenuItemSelected(MenuItem menuItem) {
		return false;
	}

	@Override
	public void onSelectedIdChange(int newSelectedId) {
		
	}

	@Override
	public void onSelectedChange(int id, int selected) {
		
	}

	@Override
	public void onPageFinishInflate() {
		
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
	public void parseRuntimeParam(EQParam eqparam) {
		
	}

	@Override
	public int OnNotifyProcess(String notifyStr) {
		return 0;
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onClick(View view) {
		
	}
}
