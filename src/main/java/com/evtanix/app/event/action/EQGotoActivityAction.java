/*
 * Describes a jump to an Android activity chosen by a small integer id, with an optional string
 * extra and a flag saying whether the current screen should close. A static table, filled once
 * when the class loads, maps ids 0, 1 and 2 to the login, web view and VIP news activities.
 * getIntent looks up the id, takes the current activity from the middleware UI manager and builds
 * an Intent from the two.
 */
package com.evtanix.app.event.action;

import android.app.Activity;
import android.content.Intent;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.ThsVipNewsActivity;
import com.evtanix.plat.android.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class EQGotoActivityAction extends EQAction {
    public static final int ACTIVITY_LOGIN_ID = 0;
    public static final int ACTIVITY_VIPNEWS = 2;
    public static final int ACTIVITY_WEBVIEW_ID = 1;
    private static Map<Integer, Class<?>> activityMap = new HashMap<>();
    /**
     * Only exposed through isExitCurrent; this class does not act on it itself.
     */
    private boolean bExitCurrent;
    private int mGotoActivityId;
    private String param;

    static {
        activityMap.put(0, LoginAndRegisterActivity.class);
        activityMap.put(1, WebViewActivity.class);
        activityMap.put(2, ThsVipNewsActivity.class);
    }

    public EQGotoActivityAction(int sysEventType, int gotoActivityId, boolean exitCurrent) {
        super(sysEventType);
        this.mGotoActivityId = gotoActivityId;
        this.bExitCurrent = exitCurrent;
    }

    public EQGotoActivityAction(int sysEventType, int gotoActivityId, boolean exitCurrent, String param) {
        super(sysEventType);
        this.mGotoActivityId = gotoActivityId;
        this.bExitCurrent = exitCurrent;
        this.param = param;
    }

    /**
     * Returns null when the id is not in the table or when no UI manager or current activity is
     * available, so callers must check the result before starting it.
     */
    public Intent getIntent() {
        Class<?> cls = activityMap.get(Integer.valueOf(this.mGotoActivityId));
        if (cls == null) {
            return null;
        }
        Activity activity = MiddlewareProxy.getUiManager() != null ? MiddlewareProxy.getUiManager().getActivity() : null;
        if (activity == null) {
            return null;
        }
        Intent intent = new Intent(activity, cls);
        // The extra goes under the key "param" only when given; the three-argument constructor
        // leaves it null, so no extra is added.
        if (this.param != null) {
            intent.putExtra("param", this.param);
        }
        return intent;
    }

    public boolean isExitCurrent() {
        return this.bExitCurrent;
    }

    @Override // com.evtanix.app.event.action.EQAction, com.evtanix.util.config.ClassType
    public int getClassType() {
        return 7502;
    }
}
