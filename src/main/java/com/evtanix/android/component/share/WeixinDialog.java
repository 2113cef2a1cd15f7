package com.evtanix.android.component.share;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The channel row of the client share sheet (SharePopWindow, type 1): the same row as
 * WeixinDialog2.
 */
public class WeixinDialog extends WeixinDialog2 {

	public WeixinDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
