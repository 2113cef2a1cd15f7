/*
 * Opens an in-app web page. It builds a frame-jump action that carries a browser entity made from
 * the url and title, then hands the action to the middleware executor.
 */
package com.evtanix.android.component.v14.setting;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 设置跳转的工具类
 *
 */
public class SettingJumpHelper {

    /**
     * 跳转到指定页面
     *
     * @param title 跳转H5 打开的title
     * @param url 跳转H5的地址
     */
    public static void jumpToWeb(String title, String url, String isFullScreen, String browserTag) {
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2804, false);
        action.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(url, title, "no")));
        MiddlewareProxy.executorAction(action);
    }

}
