/*
 * A RelativeLayout whose three constructors each finish by calling initView, which has no body, so
 * it lays out children exactly as RelativeLayout does.
 */
package com.evtanix.android.view.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HXUnderRelativeLayout extends RelativeLayout {

	public HXUnderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public HXUnderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public HXUnderRelativeLayout(Context context) {
		super(context);
		initView();
	}

	/**
	 * Runs after the superclass constructor on every path, so any setup placed here applies
	 * however the view is created.
	 */
	private void initView() {
	}
	
}
