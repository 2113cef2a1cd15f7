package com.evtanix.android.component.pip;

import android.view.MotionEvent;
import android.view.View;

/**
 * Receives the touches on the floating quote window's scale handle.
 */
public interface ScaleOnTouchListener {

	/**
	 * @return true when the touch is consumed
	 */
	boolean ongScaleTouch(View v, MotionEvent event);
}
