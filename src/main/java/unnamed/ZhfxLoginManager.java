/*
 * Logs a user into a bound trading account for the ZHFX flow, and routes failures to login pages
 * or to a dialog. handleLoginZhfxAccount is the entry point. If the account is the one stored
 * here, it succeeds at once. A bound account logs in with its binding key, or first goes through
 * the protect password dialog; an unbound one opens a login page. The key login goes through
 * WeituoLoginManager, and its reply reaches handleLoginResult through ZhfxLoginReceiver. A
 * password error opens the error-tip page; any other text error shows a three-button dialog.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.event.param.EQParam;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

public class ZhfxLoginManager {

    /**
     * Created on the first getInstance call, with no synchronization.
     */
    private static ZhfxLoginManager instance;

    /**
     * The account counted as already logged in; it changes only through setAccount.
     */
    private BaseAccount account;

    /**
     * Returns false when the user id is empty or the callback or account is null, calling onFailed
     * when a callback exists. It also returns false when the bind-key login finds no binding. The
     * protect dialog and login-page paths return true, and their outcome comes later through the
     * callback.
     */
    public boolean handleLoginZhfxAccount(Context context, BaseAccount account, String userId, int loginType, LoginCallback callback) {
        boolean result = true;
        LogUtils.logInfo("ykfx_", "YKZHFXLoginManager HandleLoginZHFXAccount");
        if (!TextUtils.isEmpty(userId) && callback != null && account != null) {
            if ((this.account != null) && this.account.isMe(account.getAccount(), account.getAccountType(), account.getAccountNatureType())) {
                LogUtils.logInfo("ykfx_", "YKZHFXLoginManager HandleLoginZHFXAccount has login");
                //账户已登录
                callback.onSuccess();
            } else {
                //判断是否有绑定关系
                BindingWTInfo binding = BindingAccountManager.getInstance().findBinding(userId, account);
                if (binding != null) {
                    //是否有密码保护
                    if (BindingAccountManager.getInstance().hasValue(userId, 2)) {
                        result = loginAccountByBindKey(account, callback, loginType, context);
                    } else {
                        //显示设置密码保护窗口
                        LogUtils.logInfo("ykfx_", "YKZHFXLoginManager HandleLoginZHFXAccount show protect dialog");
                        verifyProtectThenLogin(loginType, context, account, callback);
                    }

                } else {
                    gotoLoginPage(loginType, account, context, callback, null);
                }
            }
        } else {
            if (callback != null) {
                callback.onFailed();
            }
            result = false;
        }
        return result;
    }

    /**
     * Types 1, 2 and 4 open frame 2933 with only the callback. Type 3 opens frame 2940 with the
     * error message as tip text and tip type 4. Any other type falls back to the simple trading
     * login, which gets no callback. Always returns true.
     */
    boolean gotoLoginPage(int loginType, BaseAccount account, Context context, LoginCallback callback, String errorMsg) {
        LogUtils.logInfo("ykfx_", "YKZHFXLoginManager gotoZHFXLoginPage type=" + loginType);
        switch (loginType) {
            case 1:
            case 2:
            case 4:
                SimpleWeituoLogin.LoginParams loginParams = new SimpleWeituoLogin.LoginParams();
                loginParams.callback = callback;
                gotoWeituoLogin(account, 2933, loginParams, false);
                break;
            case 3: // wrong password
                SimpleWeituoLogin.LoginParams erroPswParams = new SimpleWeituoLogin.LoginParams();
                erroPswParams.callback = callback;
                erroPswParams.tipText = errorMsg;
                erroPswParams.tipType = 4;
                gotoWeituoLogin(account, 2940, erroPswParams, false);
                break;

            default:
                LogUtils.logInfo("ykfx_", "YKZHFXLoginManager gotoZHFXLoginPage gotoSimpleWeiTuoLogin");
                ChiCangSyncManagerUtil.gotoSimpleWeiTuoLogin(account, false, false);
                break;
        }
        return true;
    }

    /**
     * Without an account or its YYB info, frame 2602 opens with goto param 38, and the params,
     * callback included, are dropped. Otherwise the params take the account and go to the given
     * frame. needbacktofloatpage sets whether the action runs on the UI thread.
     */
    private void gotoWeituoLogin(BaseAccount account, int frameId, SimpleWeituoLogin.LoginParams params, boolean needbacktofloatpage) {
        LogUtils.logInfo("ykfx_", "YKZHFXLoginManager gotoZCFenXiWeiTuoLogin frameId=" + frameId);
        if (account == null || account.getWeituoYYBInfo() == null) {
            EQGotoFrameAction request = new EQGotoFrameAction(1, 2602);
            EQGotoParam param = new EQGotoParam(38, null);
            request.setParam(param);
            MiddlewareProxy.executorAction(request);
        } else {
            EQGotoFrameAction request = new EQGotoFrameAction(0, frameId);
            params = params == null ? new SimpleWeituoLogin.LoginParams() : params;
            params.account = account;
            request.setParam(new EQParam(0, params));
            request.setRuningInUIThread(needbacktofloatpage);
            MiddlewareProxy.executorAction(request);
        }
    }

    /**
     * Shows the protect password dialog, whose outcome arrives in ZhfxProtectPasswordCallback. Always
     * returns false.
     */
    private boolean verifyProtectThenLogin(int type, Context context, BaseAccount account, LoginCallback callback) {
        BindingAccountManager.getInstance().showProtectPasswordDialog(context,
                new ZhfxProtectPasswordCallback(this, type, account, context, callback));
        return false;
    }

    /**
     * Returns true once a binding is found, whichever branch runs. With no binding it returns
     * false, does nothing and calls no callback. The binding's nature picks the function id: 2
     * gives 4605, 6 gives 4606, and any other value gives 4603 with account type 8 instead of 9.
     */
    public boolean loginAccountByBindKey(BaseAccount account, LoginCallback callback, int logiType, Context context) {
        LogUtils.logInfo("ykfx_", "YKZHFXLoginManager loginAccountByBindKey type=" + logiType);
        int functinoId;
        int accountType = 9;
        boolean loginResult = false;
        WeituoYYBInfo tradeAccount = ChiCangSyncManagerUtil.getWeituoYYBInfoByAccount(account);
        BindingWTInfo wt = BindingAccountManager.getInstance().findBinding(MiddlewareProxy.getUserId(), account);
        if (wt != null) {
            // A non-empty wt id on the matching trading account that differs from the binding's wt
            // id overwrites the binding's wt id in place.
            if (tradeAccount != null && !TextUtils.isEmpty(tradeAccount.wtid) && !TextUtils.equals(tradeAccount.wtid, wt.wtid)) {
                wt.wtid = tradeAccount.wtid;
            }
            if (wt.accountNatureType == 2) {
                functinoId = 4605;
            } else if (wt.accountNatureType == 6) {
                functinoId = 4606;
            } else {
                functinoId = 4603;
                accountType = 8;
            }
            WeituoLoginManager ym = WeituoLoginManager.getInstance();
            WeituoLoginManager.LoginCallback receiver = new ZhfxLoginReceiver(this, logiType, account, context, callback);
            // When face login is closed on the binding, no key login is sent; frame 2940 opens
            // with a tip instead.
            if (wt != null && wt.isFaceLoginClosed()) {
                SimpleWeituoLogin.LoginParams loginParams = new SimpleWeituoLogin.LoginParams();
                loginParams.callback = callback;
                loginParams.tipText = HexinApplication.getInstance().getResources().getString(R.string.bindingAccount_faceok_close);
                loginParams.tipType = 4;
                gotoWeituoLogin(account, 2940, loginParams, false);
            } else {
                ym.loginWeiTuoOnBindingKeyZHFX(receiver, wt,
                        BindingAccountManager.getDeviceId2(), functinoId, accountType);
            }
            loginResult = true;
        }
        return loginResult;
    }

    /**
     * A text reply holds an error id and a message. Id 3054 reopens login as type 3 with that
     * message. Any other id posts ZhfxLoginRunnable to the UI manager's handler, and nothing
     * happens when that handler is missing. A resource reply of type 1 with a buffer counts as
     * success; anything else, null included, is reported as failure.
     */
    final void handleLoginResult(StuffBaseStruct dataMessage, TransLoginInfo info, int loginType, BaseAccount account, Context context, LoginCallback callback) {
        if (dataMessage instanceof StuffTextStruct) {
            int error_code = ((StuffTextStruct) dataMessage).getId();
            String error_msg = ((StuffTextStruct) dataMessage).getContent();
            if (error_code == 3054) {
                LogUtils.logInfo("ykfx_", "YKZHFXLoginManager handleLoginReceiveData 密码错误类型 type=" + loginType);
                gotoLoginPage(3, account, context, callback, error_msg);
            } else if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getHandler() != null) {
                MiddlewareProxy.getUiManager().getHandler().post(new ZhfxLoginRunnable(this, error_msg, loginType, context, account, callback));
            }
        } else if ((dataMessage instanceof StuffResourceStruct) && 1 == ((StuffResourceStruct) dataMessage).getType() &&
                ((StuffResourceStruct) dataMessage).getBuffer() != null) {   //登录成功
            // Success and failure go through the WeituoLoginManager callback methods, with empty
            // strings and null info, not through onSuccess or onFailed.
            callback.onLoginSuccess("", "", null);
        } else {
            callback.onLoginFailure("", "", null);
        }
    }

    /**
     * Shows a dialog holding the error text that cannot be cancelled by the back key. btn_right
     * reports failure, btn_center reopens the login page for the same type, and btn_left sends the
     * bind-key login again. Each listener dismisses the dialog first, and a button that is missing
     * gets no listener.
     */
    void showLoginDialog(String errorMsg, int loginType, Context context, BaseAccount account, LoginCallback callback) {
        LogUtils.logInfo("ykfx_", "YKZHFXLoginManager showDialog type=" + loginType);
        String title = context.getResources().getString(R.string.alert_dialog_title);

        String secondMessage = context.getResources().getString(R.string.ykfx_alert_dialog_panel_forget_pss_txt);
        String confrimText = context.getResources().getString(R.string.button_ok);

        Dialog dialog = DialogFactory.createThreeButtonDialog(context, title, errorMsg,
                context.getResources().getString(R.string.button_cancel), confrimText, secondMessage);

        Button cancel = (Button) dialog.findViewById(R.id.btn_right);
        dialog.setCancelable(false);

        if (cancel != null) {
            cancel.setOnClickListener(new DismissAndCallbackListener(this, dialog, callback));
        }
        Button confirm = (Button) dialog.findViewById(R.id.btn_center);
        if (confirm != null) {
            confirm.setOnClickListener(new RetryLoginListener(this, dialog, loginType, account, context, callback));
        }
        Button radioDialog = (Button) dialog.findViewById(R.id.btn_left);

        if (radioDialog != null) {
            radioDialog.setOnClickListener(new ProtectDialogListener(this, dialog, account, callback, loginType, context));
        }

        dialog.show();
    }

    /**
     * Nothing in this class calls it, so the already-logged-in check depends on callers setting
     * it.
     */
    public void setAccount(BaseAccount account) {
        this.account = account;
    }

    public BaseAccount getAccount() {
        return account;
    }

    public static ZhfxLoginManager getInstance() {
        if (instance == null) {
            instance = new ZhfxLoginManager();
        }
        return instance;
    }

    /**
     * Adds onSuccess and onFailed to the WeituoLoginManager callback. Here onSuccess fires only
     * for an account that is already logged in. onFailed fires on bad input and from the dialog's
     * cancel button.
     */
    public interface LoginCallback extends WeituoLoginManager.LoginCallback {

        void onSuccess();

        void onFailed();

    }

}
