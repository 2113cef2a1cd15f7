package com.evtanix.android.component.curve.controller;

import com.evtanix.android.component.curve.view.ActionEvent;

/**
 * Receives the curve events (tech, period, tween, click, force measure) that CurveCtrlNew passes
 * on for a page.
 */
public interface CurveEventActionListener {
    void onEventAction(int actionId, ActionEvent event);
}
