/*
 * A FrameLayout with no behaviour beyond its three constructors, each of which passes its
 * arguments straight to the parent class.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 竖屏界面的root视图：页面内向上查找父视图（如闪电单查找个股页）时到此为止
 */
public class HexinBaseLayout extends FrameLayout {

	public HexinBaseLayout(Context context) {
		super(context);
	}

	public HexinBaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HexinBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
