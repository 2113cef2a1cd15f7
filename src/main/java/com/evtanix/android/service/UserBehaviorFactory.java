/*
 * Chooses the behavior recorder from the user_behavior_type function property: 0, the default,
 * gives UserBehavierSaver and 1 gives UserBehaviorAnalysisUM. The choice is made again on each
 * call.
 */
package com.evtanix.android.service;

import android.content.Context;

import com.evtanix.android.component.zheshang.UserBehavierSaver;
import com.evtanix.android.ui.listener.IUserBehavior;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 用户行为统计，
 * 0.UserBehavierSaver
 * 1.UserBehaviorAnalysisUM
 */
public class UserBehaviorFactory {

    private static IUserBehavior userBehaviro = null;

    public static IUserBehavior getInstance(Context context) {
        int type = MiddlewareProxy.getFunctionManager().getProperty("user_behavior_type", 0);
        switch (type) {
            case 0:
                userBehaviro = UserBehavierSaver.getInstance(context);
                break;
            case 1:
                userBehaviro = UserBehaviorAnalysisUM.getInstance();
                break;
            // Any other value keeps the implementation chosen by an earlier call, or null if there
            // was none.
            default:
                break;
        }
        return userBehaviro;
    }

}
