package com.evtanix.android.component.share;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The share channel row of layout weixindialog4; it behaves as WeixinDialog2.
 */
public class WeixinDialog4 extends WeixinDialog2 {

	public WeixinDialog4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
