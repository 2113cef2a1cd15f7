package com.evtanix.app.event.action;

/**
 * Goes back to the page before the current one.
 */
public class EQBackAction extends EQAction {

    public EQBackAction(int sysEventType) {
        super(sysEventType);
    }

    @Override
    public int getClassType() {
        return 7504;
    }
}
