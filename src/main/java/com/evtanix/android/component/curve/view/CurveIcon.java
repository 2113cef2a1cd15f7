/*
 * Curve component that defines the two icon kinds, bitmap or text, and answers true when asked
 * whether it should intercept touch events.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Canvas;

/**
 * 图标
 * 
 */
public class CurveIcon extends CurveView {

	/**
	 * 图标类型
	 */
	public static enum IconType {
		Bitmap,
		Text
	}
	
	@Override
	protected void draw(int paintFlag, int selectIndex, Canvas canvas) {

	}
	
	@Override
	protected boolean shouldInterceptTouchEvent() {
		return true;
	}
}
