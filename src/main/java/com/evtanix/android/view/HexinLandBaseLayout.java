/*
 * A plain FrameLayout whose two constructors pass their arguments to the parent; it adds no
 * measuring, layout or drawing code.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 所有横屏界面的root视图：LandscapeActivity每次显示页面时清空它，再把页面的根视图铺满放入
 */
public class HexinLandBaseLayout extends FrameLayout {

	public HexinLandBaseLayout(Context context) {
		super(context);
	}

	public HexinLandBaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
