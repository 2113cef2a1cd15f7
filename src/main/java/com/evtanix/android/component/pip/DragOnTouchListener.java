package com.evtanix.android.component.pip;

import android.view.MotionEvent;
import android.view.View;

/**
 * Receives the touches that drag the floating quote window.
 */
public interface DragOnTouchListener {

	/**
	 * @return true when the touch is consumed
	 */
	boolean onDragTouch(View v, MotionEvent event);
}
