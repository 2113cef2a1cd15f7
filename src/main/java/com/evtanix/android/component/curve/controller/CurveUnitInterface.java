package com.evtanix.android.component.curve.controller;

/**
 * A curve unit: told by its surface once CurveCtrlNew is ready for the page.
 */
public interface CurveUnitInterface {
    void notifyCurveCtrlInitComplete(String pageKey, CurveCtrlInterface curveCtrl);
}
