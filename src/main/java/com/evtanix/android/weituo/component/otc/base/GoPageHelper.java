/*
 * Navigates to a page by wrapping its id in an EQGotoFrameAction, with 0 as the first argument and
 * an optional EQGotoParam, and passing it to MiddlewareProxy.executorAction.
 */
package com.evtanix.android.weituo.component.otc.base;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;

public class GoPageHelper {

    public static void go(int pageId) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, pageId));
    }

    public static void go(int pageId, EQGotoParam param) {
        EQGotoFrameAction gotoAction = new EQGotoFrameAction(0, pageId);
        gotoAction.setParam(param);
        MiddlewareProxy.executorAction(gotoAction);
    }
}
