/*
 * Navigation bar whose right-hand title view, when tapped, opens frame 2299 through the
 * middleware; the other Component callbacks do nothing.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class GlobalMarketTableNaviBar extends RelativeLayout implements Component, View.OnClickListener{

	public GlobalMarketTableNaviBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public GlobalMarketTableNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GlobalMarketTableNaviBar(Context context) {
		super(context);
	}

	private TextView btnSearch;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The view must exist in the inflated layout, since the listener is attached right after
		// the lookup.
		btnSearch = (TextView) findViewById(R.id.navi_title_right);
		btnSearch.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The only listener set on this bar is the one for btnSearch, so every click here opens
		// the same frame without checking the view.
		EQGotoFrameAction eqAction = new EQGotoFrameAction(1, 2299);
		MiddlewareProxy.executorAction(eqAction);
	}
	
	@Override
	public int OnNotifyProcess(String pId) {
		return 0;
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		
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
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void onActivity() {
		
	}
}
