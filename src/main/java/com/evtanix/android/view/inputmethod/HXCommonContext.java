/*
 * Static accessors that route to the middleware's current activity, the platform utility's
 * landscape check and the application context, giving the input-method classes one place to reach
 * them.
 */
package com.evtanix.android.view.inputmethod;

import android.app.Activity;
import android.content.Context;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

/*
* 获取当前context的实用类
*
* */
public class HXCommonContext {

    public static Activity getCurrentActivity() {
        return MiddlewareProxy.getHexin();
    }

    public static boolean isLandscape() {
        return HexinUtils.isLandscape();
    }

    public static Context getApplicationContext() {
        return HexinApplication.getContext();
    }

}
