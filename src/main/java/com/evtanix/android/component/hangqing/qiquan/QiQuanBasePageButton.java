/*
 * Extends SHGoldPriceRight and reapplies its background style in three ways: directly through
 * setTheme and the static refreshState, and after an sid change by posting a task to the view's
 * thread.
 */
package com.evtanix.android.component.hangqing.qiquan;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.SHGoldPriceRight;

import unnamed.QiQuanBasePageButtonTask;

/**
 * 期权个股页的五档明细控件。
 */
public class QiQuanBasePageButton extends SHGoldPriceRight {

	public QiQuanBasePageButton(Context context) {
		super(context);
	}

	public QiQuanBasePageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QiQuanBasePageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static void refreshState(QiQuanBasePageButton button) {
		button.setBgStyle();
	}

	public void setTheme() {
		setBgStyle();
	}

	@Override
	public void onSidChanged(String oldSid, String newSid) {
		super.onSidChanged(oldSid, newSid);
		// Runs after the superclass has handled the change, as a task posted to the view's thread.
		post(new QiQuanBasePageButtonTask(this));
	}
}
