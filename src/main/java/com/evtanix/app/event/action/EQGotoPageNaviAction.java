package com.evtanix.app.event.action;

/**
 * Goes to a frame that a page navigation holds, with the navigation's tab on the given frame.
 */
public class EQGotoPageNaviAction extends EQGotoFrameAction {

    public EQGotoPageNaviAction(int sysEventType, int gotoFrameId, int pageNaviFrameId) {
        super(sysEventType, gotoFrameId);
        this.mPageNaviFrameId = pageNaviFrameId;
    }
}
