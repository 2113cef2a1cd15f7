/*
 * Abstract LinearLayout base that implements every Component hook as a no-op, with OnNotifyProcess
 * returning 0. Subclasses override only the hooks they need, and any hook left alone does nothing.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;

/**
 * 
 * 通用的 继承自 LinearLayout的 component
 *
 */
public abstract class LinearComponent extends LinearLayout implements Component{

	public LinearComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LinearComponent(Context context) {
		super(context);
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public int OnNotifyProcess(String eventId) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(EQParam data) {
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
