/*
 * Static helpers that end an entrust session. Logout asks for confirmation first, while
 * logoutWeituo, which GpqqNewFirstPage also calls directly, sends a disconnect request, clears
 * every login flag held by the runtime data manager, notifies its listeners, and clears the stored
 * autologin flag and user info.
 */
package com.evtanix.android.weituo.component.newfirstpage;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.TransAutoReloginManager;

public class LoginOrLogoutHelper {
    public static void showSwitchDialog() {
    }

    /**
     * 退出登录
     *
     * @param onDismissListener
     */
    public static void Logout(DialogInterface.OnDismissListener onDismissListener) {
        showLogoutDialog(onDismissListener);
    }

    private static void showLogoutDialog(final DialogInterface.OnDismissListener onDismissListener) {

        AlertDialog mDialog = new AlertDialog.Builder(MiddlewareProxy.getHexin())
                .setTitle(MiddlewareProxy.getHexin().getResources()
                        .getString(R.string.revise_notice))
                .setMessage("确定退出登录？")
                .setPositiveButton("是", new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming always passes false, so the disconnect takes the first branch
                        // of disconnectRequest; the stored last login data and time are then
                        // cleared before the jump to frame 2602 with parameter 2021.
                        logoutWeituo(false);
                        TransAutoReloginManager.getInstance(
                                MiddlewareProxy.getHexin()).setLastTransLoginData(null);
                        TransAutoReloginManager.getInstance(
                                MiddlewareProxy.getHexin()).setLastTransLoginTime(0);

                        EQAction action = new EQGotoFrameAction(0,
                                2602);
                        action.setParam(new EQGotoParam(0, 2021));
                        MiddlewareProxy.executorAction(action);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("否", new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // The caller's listener is attached to the dialog itself, so it runs after either button
        // or any other dismissal, not only after a confirmed logout.
        mDialog.setOnDismissListener(onDismissListener);
        mDialog.show();
    }

    public static void logoutWeituo(boolean hasLoginPtwt) {
        // The disconnect request is sent even when no app frame exists; only the flag resets need
        // the frame and its runtime data manager.
        EQAppFrame appFrame = AppEntryHolder.getEQAppFrame();
        disconnectRequest(hasLoginPtwt);
        if (appFrame != null) {
            RuntimeDataManager runtimeDataManager = appFrame.getRuntimeDataManager();
            if (runtimeDataManager != null) {
                runtimeDataManager.setLoginState(false);
                runtimeDataManager.setRzrqXYLoginState(false);
                runtimeDataManager.setPTWeiTuoLoginState(false);
                runtimeDataManager.setGgqqLoginState(false);
                // All four flags are cleared before the single notification, so listeners see a
                // fully logged-out state at once.
                runtimeDataManager.notifyLoginStateChange();
            }
            if (runtimeDataManager != null && runtimeDataManager.getGdzhDatas().size() != 0) {
                runtimeDataManager.getGdzhDatas().clear();
            }
        }
        SPHelper.saveBooleanSPValue(MiddlewareProxy.getHexin(),
                "is_restore_gj_zx_login",
                "_key_guojin_zx_autologin",
                false);

        //用于标识信安用户是否登陆成功
        XNUserInfoManager.getInstance().clearUserInfo();
    }

    private static void disconnectRequest(boolean hasLoginPtwt) {
        // hasLoginPtwt selects the request: false sends the 20307 broadcast to frame 2602, and
        // true sends request 1817 to frame 2680 with reqctrl=2021.
        if (!hasLoginPtwt) {
            // 发送20307广播退出帐号
            MiddlewareProxy.request(
                    2602,
                    20307,
                    10000,
                    1310720,
                    "");
        } else {
            MiddlewareProxy.request(
                    2680,
                    1817,
                    -1,
                    "reqctrl=2021",
                    true, true);
        }
    }

}
