/*
 * Fixes the class type at 7509 and passes the event type to EQAction unchanged.
 */
package com.evtanix.app.event.action;

/**
 * Leaves the app.
 */
public class EQExitappAction extends EQAction {

    public EQExitappAction(int sysEventType) {
        super(sysEventType);
    }

    @Override
    public int getClassType() {
        return 7509;
    }
}
