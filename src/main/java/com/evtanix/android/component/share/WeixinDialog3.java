package com.evtanix.android.component.share;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The share channel row of layout weixindialog3; it behaves as WeixinDialog2.
 */
public class WeixinDialog3 extends WeixinDialog2 {

	public WeixinDialog3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
