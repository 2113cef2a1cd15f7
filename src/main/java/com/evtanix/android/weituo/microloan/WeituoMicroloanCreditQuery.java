/*
 * Query component bound to frame 2601 and page 21533; both constructors call initFields, so the
 * ids are set however the view is built.
 */
package com.evtanix.android.weituo.microloan;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;

public class WeituoMicroloanCreditQuery extends WeiTuoQueryComponentBase {

	public WeituoMicroloanCreditQuery(Context context) {
		super(context);
		initFields();
	}

	public WeituoMicroloanCreditQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFields();
	}

	private void initFields() {
		frameId = 2601;
		pageId = 21533;
	}
}
