/*
 * Decides how a trading account gets logged in before the comprehensive analysis screens open, and
 * reports the result through a HandleZHFXLoginCallBack. HandleLoginZHFXAccount is the entry point:
 * it returns early for accounts that are already logged in or can keep their login, and otherwise
 * looks up a stored binding of account and trade password. Without a binding it opens a login page
 * chosen by the entry type. With a binding it either asks for the page protection password first
 * or logs in directly with the bound key. The bound-key login reports back through
 * handleLoginReceiveData, which on a password error reopens a login page with the server text as a
 * tip, and on other text failures offers a dialog that can loop back into loginAccountByBindKey.
 */
package com.evtanix.android.weituo.ykfx;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import unnamed.PasswordStateCallback;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.component.SimpleWeituoLogin.WeiTuoBindLoginEqParamObj;
import com.evtanix.android.weituo.keeplogin.PublicKeep;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoLoginManager;
import com.evtanix.android.weituo.yyb.WeituoLoginManager.WeituoLoginStatusCallBack;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;
import com.evtanix.util.business.ChiCangSyncManagerUtil;

/**
 * 综合分析登录管理类
 *
 */
public class YKZHFXLoginManager {

    private static final String TAG = "YKZHFXLoginManager ";
    /**
     * -1 matches none of the branches in gotoZHFXLoginPage, so a default-type call that reaches
     * that method falls through to the generic simple login.
     */
    public static final int ZHFX_LOGIN_TYPE_DEFAULT = -1;
    /*从资产进入*/
    static final int ZHFX_LOGIN_TYPE_FROM_MYCAPITAL = 1;
    /*从个股进入*/
    public static final int ZHFX_LOGIN_TYPE_FROM_WEB = 2;
    /*从绑定的交易密码进入*/
    private static final int ZHFX_LOGIN_TYPE_REBIND = 3;
    /*绑定的缓存交易密码登录失败进入*/
    private static final int ZHFX_LOGIN_TYPE_LOGIN_FAIL = 4;
    /**
     * The class keeps no other state, so each call's data travels only through parameters and
     * anonymous callbacks.
     */
    private static YKZHFXLoginManager instance;

    public YKZHFXLoginManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static YKZHFXLoginManager getInstance() {
        if (instance == null) {
            instance = new YKZHFXLoginManager();
        }
        return instance;

    }

    /**
     * Callers get hasLogin when a session already exists and loginCancel when input is missing or
     * the user backs out. They get the inherited onWeituoLoginSuccess or onWeituoLoginFaild from
     * the bound-key login result.
     */
    public interface HandleZHFXLoginCallBack extends WeituoLoginStatusCallBack {
        void hasLogin();

        void loginCancel();
    }

    /**
     * 综合分析处理登录过程
     * @param context       上下文
     * @param currentAccount 当前账户
     * @param userId        用户id
     * @param type          登录类型
     * @param callBack      登录回调
     */
    public boolean HandleLoginZHFXAccount(Context context, BaseAccount currentAccount,
                                          String userId, int type, HandleZHFXLoginCallBack callBack) {
        Log.i("ykfx_","YKZHFXLoginManager HandleLoginZHFXAccount");
        // All three of userId, callBack and currentAccount are required; if any is missing, the
        // caller gets loginCancel (when a callback exists) and false.
        if (!TextUtils.isEmpty(userId) && callBack != null && currentAccount != null) {
            // A positive login success time is taken as a live session, so no login request is
            // made.
            if (currentAccount.getLoginSuccessTime() > 0) {
                //该账户在未注销的情况下登录成功过，直接进入
                callBack.hasLogin();
                return true;
            }else if (PublicKeep.isCanKeepLogin(currentAccount)) {
                // 保持登录
                PublicKeep.handleKeepLogin(currentAccount, callBack);
                return true;
            } else {
                //没有登录过，执行登录逻辑
                BindingWTInfo mBindingWTInfo =
                        YKBindingAccountsManager.getInstance()
                                .getBindingWTInfoWithAccount(userId, currentAccount);
                // The binding is looked up by user id and account; null means nothing is stored,
                // so the user must log in by hand.
                if (mBindingWTInfo == null) {
                    //没有绑定过帐号&交易密码
                    gotoZHFXLoginPage(type, currentAccount, callBack, null);

                } else {
                    //帐号&交易密码已被绑定
                    if (!YKBindingAccountsManager.getInstance().userHasEnterRightBindingKey(userId)) {
                        //有绑定关系，未输入正确的页面保护密码，弹出显示框，输入后再校验
                        Log.i("ykfx_", "YKZHFXLoginManager HandleLoginZHFXAccount show protect dialog");
                        // This is asynchronous: the dialog's callbacks continue the flow, and its
                        // false return is ignored because this method returns true below.
                        gotoShowProtectedPWDDialog(type, context, currentAccount, callBack);
                    } else {
                        // This is the only path whose return value can vary: it is false when
                        // loginAccountByBindKey finds no binding.
                        return loginAccountByBindKey(currentAccount, callBack, type,context);
                    }
                }
            }
            // true means the flow was started or finished, not that login succeeded; the outcome
            // arrives through callBack.
            return true;
        } else {
            if (callBack != null) {
                callBack.loginCancel();
            }
            return false;
        }
    }
    /**
     *  综合分析 - 跳转到登录流程对应的页面
     * @param type      1 从资产界面进入, 3 从绑定的交易密码进入, 4 登录失败进入
     *                  2 从个股行情界面进入
     * @param account   当前行情账户
     * @param tipString 登录页提示文字
     */
    private boolean gotoZHFXLoginPage(int type, BaseAccount account,
                                   HandleZHFXLoginCallBack callBack, String tipString) {
        Log.i("ykfx_", "YKZHFXLoginManager gotoZHFXLoginPage type="+type);
        // Entry from the capital screen and from the web share frame 2933, with no tip text.
        if (type == ZHFX_LOGIN_TYPE_FROM_MYCAPITAL
                || type == ZHFX_LOGIN_TYPE_FROM_WEB) {
            SimpleWeituoLogin.WeiTuoBindLoginEqParamObj bindLoginEqParamObj =
                    new SimpleWeituoLogin.WeiTuoBindLoginEqParamObj();
            bindLoginEqParamObj.handleZHFXLoginCallBack = callBack;
            gotoZCFenXiWeiTuoLogin(account,
                    2933,
                    bindLoginEqParamObj, false);
            return true;
        } else if (type == ZHFX_LOGIN_TYPE_REBIND) {
            SimpleWeituoLogin.WeiTuoBindLoginEqParamObj bindLoginEqParamObj =
                    new SimpleWeituoLogin.WeiTuoBindLoginEqParamObj();
            bindLoginEqParamObj.handleZHFXLoginCallBack = callBack;
            // The rebind type carries a tip and succAction 8 to frame 2940; handleLoginReceiveData
            // uses this branch after a password error, and the tip is then the server's message.
            bindLoginEqParamObj.tipString = tipString;
            bindLoginEqParamObj.succAction = 8;
            gotoZCFenXiWeiTuoLogin(account,
                    2940,
                    bindLoginEqParamObj, false);
            return true;

        } else if (type == ZHFX_LOGIN_TYPE_LOGIN_FAIL) {
            SimpleWeituoLogin.WeiTuoBindLoginEqParamObj bindLoginEqParamObj =
                    new SimpleWeituoLogin.WeiTuoBindLoginEqParamObj();
            bindLoginEqParamObj.handleZHFXLoginCallBack = callBack;
            gotoZCFenXiWeiTuoLogin(account,
                    2933,
                    bindLoginEqParamObj, false);
            return true;
        }
        // Any other type, for example ZHFX_LOGIN_TYPE_DEFAULT, ends here. The callback is not
        // passed on, so it is not notified from this path.
        Log.i("ykfx_", "YKZHFXLoginManager gotoZHFXLoginPage gotoSimpleWeiTuoLogin");
        ChiCangSyncManagerUtil.gotoSimpleWeiTuoLogin(account, false, false);
        return true;
    }

    /**
     * 跳转登录界面 综合分析用
     */
    private void gotoZCFenXiWeiTuoLogin(BaseAccount currentAccount,
                                        int frameId,
                                        WeiTuoBindLoginEqParamObj paramObject,
                                        boolean isRuningInUIThread) {
        Log.i("ykfx_","YKZHFXLoginManager gotoZCFenXiWeiTuoLogin frameId="+frameId);
        // The bind-login frame needs branch info. Without an account or YYB info, frame 2602 opens
        // with goto param 38 instead, and the param object and its callback are dropped.
        if (currentAccount != null && currentAccount.getWeituoYYBInfo() != null) {

            EQGotoFrameAction mEQGotoFrameAction = new EQGotoFrameAction(
                    0, frameId);

            if (paramObject == null) {
                // Null is replaced so that the account can always be attached below.
                paramObject = new WeiTuoBindLoginEqParamObj();
            }
            // Overwrites any account already set, so the frame always receives the account being
            // logged in.
            paramObject.currentAccount = currentAccount;
            mEQGotoFrameAction.setParam(new EQParam(
                    0, paramObject));
            // Every caller in this class passes false here.
            mEQGotoFrameAction.setRuningInUIThread(isRuningInUIThread);
            MiddlewareProxy.executorAction(mEQGotoFrameAction);
        } else {
            /* 没有账户或营业部信息，跳转到简易登录页面 */
            EQGotoFrameAction baseAction = new EQGotoFrameAction(
                    1,
                    2602);
            EQGotoParam param = new EQGotoParam(
                    38, null);
            baseAction.setParam(param);
            MiddlewareProxy.executorAction(baseAction);
        }

    }

    /**
     * 显示页面保护密码dialog
     */
    private boolean gotoShowProtectedPWDDialog(final int type, final Context context, final BaseAccount account,
                                               final HandleZHFXLoginCallBack callBack) {
        YKBindingAccountsManager.getInstance().showZCFXProtectPasswordDialog(context,
                new PasswordStateCallback() {
                    @Override
                    public void onFinished() {
                        // 移除了绑定页面保护密码dialog, 引导登录
                        gotoZHFXLoginPage(type, account, callBack, null);
                    }

                    @Override
                    public void onPasswordSet(String protectedPwdStr) {
                        // 得到正确的页面保护密码, 继续登录流程
                        YKBindingAccountsManager.getInstance().saveRightBindingKey(
                                MiddlewareProxy.getUserId(),
                                protectedPwdStr);
                        // The key was saved just above under MiddlewareProxy.getUserId(), the same
                        // id loginAccountByBindKey uses for its lookup, so later
                        // HandleLoginZHFXAccount calls with that id skip the dialog.
                        loginAccountByBindKey(account, callBack, type, context);

                    }

                    @Override
                    public void onSwitchChanged(boolean close_all) {
                        // Changing the switch ends the flow as a cancellation.
                        callBack.loginCancel();

                    }
                });
        // Always false, whatever the dialog later does.
        return false;
    }

    /**
     * 根据绑定的交易密码和页面保护密码进行自动登录
     *
     * @param accountInfo 当前账户
     * @param callBack    登录回调
     */
    public boolean loginAccountByBindKey(final BaseAccount accountInfo, final HandleZHFXLoginCallBack callBack, final int type, final Context context) {
        Log.i("ykfx_", "YKZHFXLoginManager loginAccountByBindKey type="+type);
        // Branch info is looked up from the account only to refresh the wtid below.
        WeituoYYBInfo weituoYYBInfo = ChiCangSyncManagerUtil.getWeituoYYBInfoByAccount(accountInfo);
        BindingWTInfo mBindingWTInfo =
                YKBindingAccountsManager.getInstance()
                        .getBindingWTInfoWithAccount(MiddlewareProxy.getUserId(),
                                accountInfo);
        if (mBindingWTInfo != null) {
            // A non-empty live branch wtid replaces the stored one, so a changed id is used for
            // the login; an empty live id leaves the stored value in place.
            if (weituoYYBInfo != null && !TextUtils.isEmpty(weituoYYBInfo.wtid)) {
                // 用YYBInfo中的wt_id覆盖绑定信息中的wt_id
                if (!TextUtils.equals(weituoYYBInfo.wtid, mBindingWTInfo.wtid)) {
                    mBindingWTInfo.wtid = weituoYYBInfo.wtid;
                }
            }

            // The defaults cover nature type 6. For type 2 the values become 2650 and 9; type 6
            // keeps 2652 and 9; any other type, such as 0, gets 2648 and 8.
            int loginComptId = 2652;
            int successAction = 9;
            if (mBindingWTInfo.accountNatureType == 2) {
                loginComptId = 2650;
                successAction = 9;
            } else if (mBindingWTInfo.accountNatureType != 6) {
                loginComptId = 2648;
                successAction = 8;
            }
            // Only handleReceiveData does work. The success and failure methods are empty, so the
            // outcome reaches the caller only through handleLoginReceiveData.
            WeituoLoginStatusCallBack weituoLoginStatusCallBack = new WeituoLoginStatusCallBack() {

                @Override
                public void handleReceiveData(StuffBaseStruct stuff, TransLoginInfo loginInfo) {
                    Log.i("ykfx_", "YKZHFXLoginManager handleReceiveData type="+type);
                    handleLoginReceiveData(stuff, type, accountInfo, context, callBack);
                }

                @Override
                public void onWeituoLoginSuccess(String accountKey, String tradePWD,
                                                 TransLoginInfo loginInfo) {
                }

                @Override
                public void onWeituoLoginFaild(String accountKey, String tradePWD,
                                               TransLoginInfo loginInfo) {
                }

            };
            // 账户修改过密码，需重新登录
            if (mBindingWTInfo.isStatusChangePwd()) {
                // After a password change the bound password is not tried. The user goes to frame
                // 2940 with the change-password tip, the same page used for rebinding.
                SimpleWeituoLogin.WeiTuoBindLoginEqParamObj bindLoginEqParamObj =
                        new SimpleWeituoLogin.WeiTuoBindLoginEqParamObj();
                bindLoginEqParamObj.handleZHFXLoginCallBack = callBack;
                bindLoginEqParamObj.tipString = HexinApplication.getHxApplication()
                        .getResources().getString(R.string.binding_login_changepwd);
                bindLoginEqParamObj.succAction = 8;
                gotoZCFenXiWeiTuoLogin(accountInfo,
                        2940, bindLoginEqParamObj, false);
            } else {

                // Passes the device SUID with the component id and success action chosen above;
                // the trailing literal arguments go through as given.
                WeituoLoginManager.getInstance().loginWeiTuoOnBindingKey(weituoLoginStatusCallBack, mBindingWTInfo,
                        YKBindingAccountsManager.getDeviceSUID(), loginComptId, successAction, false, true, 2, 0);
            }
            // true once a login attempt or the redirect has started. false only when there is no
            // binding, and then nothing is shown and no callback fires.
            return true;

        } else {
            return false;
        }
    }

    /**
     * 处理接受数据
     *
     * @param stuff    返回的数据
     * @param type     综合分析登录类型
     * @param account  当前账户
     * @param context  上下文
     * @param callBack 登录回调
     */
    private void handleLoginReceiveData(final StuffBaseStruct stuff,
                                        final int type,
                                        final BaseAccount account,
                                        final Context context,
                                        final HandleZHFXLoginCallBack callBack) {
        // Text replies carry an id that picks the branch; the content string becomes the tip or
        // dialog message.
        if (stuff instanceof StuffTextStruct) {
            StuffTextStruct temStruct = (StuffTextStruct) stuff;
            int id = temStruct.getId();
            final String content = temStruct.getContent();
            if (id == 3054) {// 密码错误类型
                Log.i("ykfx_", "YKZHFXLoginManager handleLoginReceiveData 密码错误类型 type="+type);
                // The literal 3 is ZHFX_LOGIN_TYPE_REBIND, so for any caller type a wrong password
                // opens frame 2940 with the server text as the tip.
                gotoZHFXLoginPage(3, account, callBack, content);
            } else if (id == 3044) {// 登录成功
                // Success is forwarded with an empty key and password and null login info, because
                // the callback receives none from this path.
                callBack.onWeituoLoginSuccess("", "", null);

            } else {// 登录失败 提供修复密码登录步骤
                // The dialog builds views, so it is posted to the activity handler; if the UI
                // manager or handler is missing, no dialog appears and the callback is not called.
                if (MiddlewareProxy.getUiManager() != null
                        && MiddlewareProxy.getUiManager().getActivityHandler() != null) {
                    MiddlewareProxy.getUiManager().getActivityHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(content, type, context, account, callBack);
                        }
                    });
                }
            }
        } else if (stuff instanceof StuffResourceStruct) {
            StuffResourceStruct resourceStruct = (StuffResourceStruct) stuff;
            // A resource reply counts as success only when its type is 1 and a buffer is present.
            if (1 == resourceStruct.getType() && resourceStruct.getBuffer() != null) {
                // 登录成功
                callBack.onWeituoLoginSuccess("", "", null);
            } else {
                callBack.onWeituoLoginFaild("", "", null);
            }
        } else {
            // Any other reply class, including null, is reported as a failure.
            callBack.onWeituoLoginFaild("", "", null);
        }
    }


    /**
     * Shows a three-button dialog after a failed bound-key login, with the server content as its
     * message.
     */
    private void showDialog(final String content,
                            final int type,
                            final Context context,
                            final BaseAccount account,
                            final HandleZHFXLoginCallBack callBack) {
        Log.i("ykfx_", "YKZHFXLoginManager showDialog type="+type);
        String title = context.getResources().getString(
                R.string.logind_fail);
        String reLoginIfForget = context.getResources().getString(
                R.string.btn_retry_str);
        String reSet = context.getResources().getString(
                R.string.logind_jiaoyimima);
        final Dialog dlg = DialogFactory.getThreeBtnDialog(
                context,
                title,
                content,
                context.getResources().getString(
                        R.string.button_cancel),
                reSet, reLoginIfForget);
        Button cancelBtn = (Button) dlg.findViewById(R.id.cancel_btn);
        // Not cancelable, so the back key cannot dismiss it and every exit goes through one of the
        // three button handlers.
        dlg.setCancelable(false);
        // Listeners are attached only when the layout contains the button id; a missing button
        // gets none of this handling.
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    // Cancel ends the flow and tells the caller.
                    callBack.loginCancel();
                }
            });
        }
        Button midBtn = (Button) dlg.findViewById(R.id.middle_btn);
        if (midBtn != null) {
            midBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    // The middle button, labelled with the trade password text, falls back to the
                    // manual login page for the original type.
                    gotoZHFXLoginPage(type, account, callBack, null);
                }
            });
        }
        Button okBtn = (Button) dlg.findViewById(R.id.ok_btn);
        if (okBtn != null) {
            okBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    // The retry button repeats the bound-key login with the same data; another
                    // failure returns through handleLoginReceiveData and can show this dialog
                    // again.
                    loginAccountByBindKey(account, callBack, type,context);

                }
            });
        }
        dlg.show();
    }

}
