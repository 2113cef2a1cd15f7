/*
 * Login component that, at the main-frame step, may refresh risk data and posts a stack-cleanup
 * task instead of running the inherited step. The runtime extra "goback" turns the cleanup on or
 * off.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.FunctionManager;
import unnamed.RiskManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.StackCleanupRunnable;

/**
 * 登陆操作入口类 不同于WeituoLogin
 * 此处登陆之后执行后续操作不影响WeituoLogin
 * 此类登陆之后会退出前面操作压栈的页面
 */
public class WeituoLoginTempStack extends WeituoLogin {

    public static final String LOGIN_SUCCESS_GOBACK = "goback";

    /**
     * True unless a runtime parameter sets it to false.
     */
    private boolean goBack = true;

    public WeituoLoginTempStack(Context context) {
        super(context);
    }

    public WeituoLoginTempStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void parseRuntimeParam(EQParam paramEntity) {
        super.parseRuntimeParam(paramEntity);
        if (paramEntity != null) {
            Object obj = paramEntity.getExtraValue(LOGIN_SUCCESS_GOBACK);
            // A missing extra, or one that is not a Boolean, keeps the current value.
            if (obj instanceof Boolean) {
                goBack = (Boolean) obj;
            }
        }
    }

    @Override
    protected void gotoMainFrame() {
        if (!checkLoggedIn()) {
            FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
            if (functionManager != null) {
                // The refresh happens only when the configured value is exactly 10000; a missing
                // key reads as 0.
                if (functionManager.getInt("is_query_user_risk_info", 0) == 10000) {
                    // 配置风险后，重新请求一下，确保风险是最新的，需要配置风险的页面才显示出来
                    RiskManager.getInstance().refresh();
                }
            }
            if (goBack) {
                // Because it is posted, the cleanup runs on a later message-queue pass, after this
                // call returns.
                post(new StackCleanupRunnable(WeituoLoginTempStack.this));
            }
        }
    }
}
