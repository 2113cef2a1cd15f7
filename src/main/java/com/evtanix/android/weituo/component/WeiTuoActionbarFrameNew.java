/*
 * A relative-layout container whose component and selection callbacks are all empty. It reports
 * the bottom bar as hidden, has no title structure and handles no menu items. onKeyDown just
 * passes to the default handling.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;

public class WeiTuoActionbarFrameNew extends RelativeLayout implements AdapterView.OnItemSelectedListener,
		ComponentContainer {

	public WeiTuoActionbarFrameNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WeiTuoActionbarFrameNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiTuoActionbarFrameNew(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	protected void onRemove() {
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

	/**
	 * Always false, so this container asks for no bottom bar.
	 */
	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// A null title structure means the container supplies no title-bar settings of its own.
		return null;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		// Returns false, so no menu item is handled here.
		return false;
	}
}
