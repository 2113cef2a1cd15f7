/*
 * Fills the Component and NetWorkClinet contracts with no behavior: request sends nothing, receive
 * drops every reply, and the lifecycle and lock callbacks are empty.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;

public class RzrqSecurityDebtQuery extends LinearLayout implements
		Component, NetWorkClinet {

	public RzrqSecurityDebtQuery(Context context) {
		super(context);
	}

	public RzrqSecurityDebtQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void request() {
	}

	/**
	 * Replies of any type, and null, are ignored.
	 */
	@Override
	public void receive(StuffBaseStruct data) {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public int OnNotifyProcess(String data) {
		// Always 0, whatever the data string holds.
		return 0;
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
	public void onActivity() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}
}
