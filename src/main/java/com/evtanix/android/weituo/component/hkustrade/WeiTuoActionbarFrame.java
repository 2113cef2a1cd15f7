/*
 * A RelativeLayout that acts as a component container and a spinner selection listener, but every
 * callback here is empty or returns a fixed value. It supplies no title struct, consumes no menu
 * items, keeps the bottom bar visible and passes key presses to RelativeLayout's default handling.
 */
package com.evtanix.android.weituo.component.hkustrade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;

public class WeiTuoActionbarFrame extends RelativeLayout implements android.widget.AdapterView.OnItemSelectedListener, ComponentContainer{
	/**
	 * Static, so one value is shared by every instance and by any class that reads it; it starts
	 * at zero.
	 */
	public static int lastPosition = 0;
	public WeiTuoActionbarFrame(Context context) {
		super(context);
	}
	public WeiTuoActionbarFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public WeiTuoActionbarFrame(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}


	@Override
	public TitleBarStruct getTitleStruct() {
		// Returning null means this container supplies no title bar struct of its own.
		return null;
	}
	@Override
	public void onComponentContainerForeground() {
	}
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
	@Override
	public void onComponentContainerBackground() {
		
	}
	@Override
	public boolean getBottomVisiable() {
		return true;
	}
	@Override
	public void onComponentContainerRemove() {
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events are not intercepted; the result is whatever RelativeLayout's own handling
		// returns.
		return super.onKeyDown(keyCode, event);
	}
	
}
