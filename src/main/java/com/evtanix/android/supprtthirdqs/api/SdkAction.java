/*
 * Reads a target page id from a Bundle, shifts it down by 8000 and sends a frame jump through the
 * middleware; subclasses override initParam to read more fields before gotoFrame uses them.
 */
package com.evtanix.android.supprtthirdqs.api;

import android.os.Bundle;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 直接设置界面跳转参数,进行界面跳转
 */
public class SdkAction implements SdkActionType{
    protected int frameid;//需要跳转的目标界面id

    protected Bundle bundle;//参数集合
    
    protected SdkAction(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * 界面跳转参数初始化
     * @param bundle 参数集合
     * @return 如果参数为空则返回false,否则返回true
     */
    protected boolean initParam(Bundle bundle) {
        if ( bundle != null ) {
            this.frameid = bundle.getInt("param_target_pageid", 0);
            if ( frameid != 0 ) {
                // Only non-zero ids are shifted, e.g. 8123 becomes 123, while a missing key stays
                // 0.
                frameid = transforFrame(frameid);
            }
            return true;
        }
        return false;
    }

    protected void gotoFrame() {
        if (!initParam(bundle)) {
            return;
        }
        // Also reached with frameid 0, since a Bundle lacking the key still passes initParam.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, frameid));
    }
    
    private int transforFrame(int frameid) {
        if ( frameid != 0 ) {
            return frameid - 8000;
        }
        return frameid;
    }

}
