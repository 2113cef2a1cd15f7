/*
 * A login page variant whose gotoMainFrame does its work only when checkLoggedIn returns false. It
 * may first start an IPO reminder or a risk-info refresh, depending on feature flags. It then
 * either runs a pending action directly or navigates to frame 2602, passing along a direct frame
 * id or the pending action as a parameter.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.FunctionManager;
import unnamed.IpoRemindManager;
import unnamed.RiskManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.TextStyleHelper;
import unnamed.YybHelper;

public class WeituoLoginChange extends WeituoLogin
{
    /**
     * A new instance is created each time the reminder flag is on; the field holds the latest one.
     */
    private IpoRemindManager ipoRemindDialog;

    public WeituoLoginChange(Context context) {
        this(context, null);
    }

    public WeituoLoginChange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void gotoMainFrame() {
        if (!checkLoggedIn()) {
            EQGotoFrameAction request;
            FunctionManager func = MiddlewareProxy.getFunctionManager();
            if (func != null) {
                // The two flags exclude each other here: the risk refresh is tried only when the
                // reminder flag is not 10000.
                if (10000 == func.getInt("is_ipo_remind_when_login", 0)) {
                    ipoRemindDialog = new IpoRemindManager();
                    ipoRemindDialog.requestIpoRemind(false, this);
                } else if (10000 == func.getInt("is_query_user_risk_info", 0)) {
                    RiskManager.getInstance().refresh();
                }
            }
            // When both conditions hold, the pending action runs as it is and the frame-2602
            // navigation below is skipped.
            if (TextStyleHelper.getQsid91() && pendingAction != null) {
                pendingAction.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(pendingAction);
            } else {
                EQParam action = null;
                // A nonzero direct frame id wins over the pending action; only one of them becomes
                // the param, as type 5 or type 53.
                if (directGotoFrameId != 0) {
                    action = new EQParam(5, directGotoFrameId);
                } else if (pendingAction != null) {
                    action = new EQParam(53, pendingAction);
                }
                WeiTuoUtil.updatePageInfo(WeiTuoUtil.PAGE_TYPE_DEFAULT);
                YybHelper.reportYyb();
                request = new EQGotoFrameAction(0, 2602);
                // With this flag at 10000, the navigation also sets page-navi frame 4036.
                if (func != null && 10000 == func.getInt("login_change_go_firstpage", 0)) {
                    int id = 4036;
                    request.setPageNaviFrameId(id);
                }
                if (action != null) {
                    request.setParam(action);
                }
                request.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(request);
            }
        }
    }

    public void parseRuntimeParam(EQParam param) {
        super.parseRuntimeParam(param);
    }
}
