/*
 * Contract for objects that take a frame-navigation action or a text request parameter and return
 * one of the same type.
 */
package com.evtanix.android.weituo.base;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.param.TextParam;

public interface IInteractAction {
    EQGotoFrameAction getEQAction(EQGotoFrameAction action);

    TextParam getTextParam(TextParam request);
}
