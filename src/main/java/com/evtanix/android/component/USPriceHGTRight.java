package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 美股个股的五档明细控件，布局里带一条表头（R.id.head_line），由FenshiPriceGGRight控制显隐。
 */
public class USPriceHGTRight extends PriceHGTRight {

	public USPriceHGTRight(Context context) {
		super(context);
	}

	public USPriceHGTRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public USPriceHGTRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTheme() {
		setBgStyle();
	}
}
