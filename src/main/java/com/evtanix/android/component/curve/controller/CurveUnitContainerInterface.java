package com.evtanix.android.component.curve.controller;

/**
 * The view that holds the curve units of one page. CurveCtrlNew gives it its page key on
 * onCurveAttach and asks it to redraw.
 */
public interface CurveUnitContainerInterface {
    void notifyCurveCtrlInitComplete(String pageKey, CurveCtrlInterface curveCtrl, boolean isNewPage);

    void notifyDraw();

    void notifyCFQChanage();
}
