/*
 * A LinearLayout whose two constructors each call an empty initView, so it behaves as a plain
 * LinearLayout.
 */
package com.evtanix.android.view.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HXUnderlineLinearLayout extends LinearLayout {

	public HXUnderlineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}
	
	public HXUnderlineLinearLayout(Context context) {
		super(context);
		initView();
	}


	/**
	 * Called last in both constructors, after the superclass has applied the attributes.
	 */
	private void initView() {
	}
	
}
