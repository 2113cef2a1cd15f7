/*
 * Callback that receives a view and its motion event and returns a boolean.
 */
package com.evtanix.android.component;

import android.view.MotionEvent;
import android.view.View;

public interface SDMMSwitchListener {

    public boolean switchView(View view, MotionEvent event);
}
