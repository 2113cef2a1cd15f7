/*
 * Handles relogin, account switching and moni logout for the weituo trading screens through one
 * shared instance. Public entry points either start a login through WeituoLoginManager or post a
 * message code to mHandler; the handler's switch runs on the main looper, shows or dismisses the
 * single tips dialog held in mDialog, and performs frame navigation. reloginLastAccount picks the
 * last selected account for a kind and tries three things in order: a saved token, then stored
 * binding info, then a password login built into a TransLoginInfo. It returns true once a request
 * is sent. The shared mWeituoLoginStateListener reads isNeedRefreshPageAfterLoginWT, which the
 * latest reloginLastAccount or logoutMoni call sets, to decide whether to refresh the page on
 * success. The switch dialog uses createItemEnity to turn accounts into rows and
 * findAccountByEnity to map a chosen row back to its account.
 */
package com.evtanix.android.weituo.yyb;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.component.HXProgressDialogWithCloseBtn;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoLoginManager;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoLoginManager.WeituoLoginStatusCallBack;
import com.evtanix.android.weituo.hkustrade.HkUsJumptoWeituoManager;
import com.evtanix.android.weituo.keeplogin.TokenInfo;
import com.evtanix.android.weituo.keeplogin.TokenManager;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WeituoSwitchAccountManager {
    /**
     * Message codes for mHandler run from 2 to 12. They are a separate set of values from the
     * SWITCH_ACCOUNT_TYPE_* kinds, so the value 2 means SWITCH_SUCCESS_DIALOG as a message code
     * and GMG as a kind.
     */
    public static final int ACCOUNT_RELOGIN = 6;
    public static final int ACCOUNT_RELOGIN_FAILD = 7;
    public static final int GOTO_GMG_WEITUOHOST = 11;
    public static final int GOTO_GMG_WEITUOLOGIN = 12;
    public static final int GOTO_WEITUOHOST = 10;
    public static final int GOTO_WEITUOLOGIN = 9;
    private static final String TAG = "WeituoSwitchAccountManager";
    /**
     * Kind values are passed to showSwitchAccountDialog and reloginLastAccount. findAccountByEnity
     * compares against the literal 2. Any other value, such as -1, falls through to the unfiltered
     * last account or to the HS list.
     */
    public static final int SWITCH_ACCOUNT_TYPE_GMG = 2;    // 切换港美股账户
    public static final int SWITCH_ACCOUNT_TYPE_HS = 1;   // 切换普通账户
    private static WeituoSwitchAccountManager instance;
    /**
     * Delay in milliseconds before a DISMISS_SWITCH_DIALOG message closes a tips dialog that was
     * shown with is2sDisMiss set.
     */
    public static final int DIALOG_SHOW_TIME = 2000;
    public static final int DISMISS_SWITCH_DIALOG = 4;
    public static final int SWITCH_SUCCESS_DIALOG = 2;
    public static final int SWITCH_FAILD_DIALOG = 3;
    public static final int LOGOUT_MONI_DIALOG = 8;
    public static final int LOGOUT_TO_SHIPAN_OPT_TYPE_DEFAULT = 1;
    public static final int LOGOUT_TO_SHIPAN_OPT_TYPE_SHENGOU = 2;
    private SwitchAccountDialog mSwitchAccountDialog = new SwitchAccountDialog();//专门生成dialog提升
    /**
     * Holds the tips dialog most recently shown by showTipsDialog. Each new tips dialog first
     * dismisses this one, so at most one is open through this manager.
     */
    private Dialog mDialog;
    /**
     * Every reloginLastAccount call overwrites this flag, and logoutMoni resets it to false. Only
     * mWeituoLoginStateListener reads it, so callers that pass their own callback never get the
     * page refresh.
     */
    private boolean isNeedRefreshPageAfterLoginWT = false;

    private WeituoSwitchAccountManager() {
    }

    /**
     * Creates the instance on first call and returns it afterwards. The handler, dialogs and
     * refresh flag are therefore shared by every caller.
     */
    public static WeituoSwitchAccountManager getInstance() {
        if (instance == null) {
            instance = new WeituoSwitchAccountManager();
        }
        return instance;
    }

    /**
     * 有最后选择的账户时重连该账户，否则跳转到委托登录页面
     *
     * @param obj 跳转登录页面时携带的数据
     */
    public void reLoginFromServer(StuffBaseStruct obj) {
        // The check here is only whether a last account exists. The relogin itself runs with kind
        // -1, so it uses the same unfiltered getLastSelectAccount lookup, and its boolean result
        // is ignored.
        BaseAccount lastSelectAccount = WeituoAccountManager.getInstance().getLastSelectAccount();
        if (lastSelectAccount != null) {
            // Both flags are true, so a failed attempt that reaches the end of reloginLastAccount
            // posts ACCOUNT_RELOGIN, and a successful login through the shared listener refreshes
            // the current page.
            reloginLastAccount(true, true);
        } else {
            gotoWeituoLoginFirst(obj);
        }
    }

    public void gotoGMGWeituoLoginFirst(StuffBaseStruct obj) {
        // Navigation is posted to mHandler instead of being run directly, so these goto methods
        // may be called from any thread; the frame change happens on the main looper.
        Message msg = mHandler.obtainMessage();
        msg.obj = obj;
        msg.what = GOTO_GMG_WEITUOLOGIN;
        mHandler.sendMessage(msg);
    }

    public void gotoGMGWeituoLoginHost() {
        Message msg = mHandler.obtainMessage();
        msg.what = GOTO_GMG_WEITUOHOST;
        mHandler.sendMessage(msg);
    }

    public void gotoWeituoLoginFirst(StuffBaseStruct obj) {
        Message msg = mHandler.obtainMessage();
        // obj may be null. The GOTO_WEITUOLOGIN case only wraps it in an EQGotoParam when it is a
        // StuffBaseStruct.
        msg.obj = obj;
        msg.what = GOTO_WEITUOLOGIN;
        mHandler.sendMessage(msg);
    }

    public void gotoWeituoLoginHost() {
        Message msg = mHandler.obtainMessage();
        msg.what = GOTO_WEITUOHOST;
        mHandler.sendMessage(msg);
    }

    public void showSwitchAccountDialog(WeituoLoginStatusCallBack listener,
            WeituoAccountSwitchListener weituoAccountSwitchListener, int switchResult, int accountTpe) {
        // Returns without doing anything when there is no Hexin activity to host the dialog.
        if (MiddlewareProxy.getHexin() == null) {
            return;
        }
        // switchResult is handed to the dialog as its resource type; no other code here reads it.
        mSwitchAccountDialog.setSwitchDialogResourceType(switchResult);
        List<BaseAccount> accountList = null;
        // Only SWITCH_ACCOUNT_TYPE_GMG selects the GMG list. Every other accountTpe, including 1,
        // uses getHSAccounts(false, true).
        if (accountTpe == SWITCH_ACCOUNT_TYPE_GMG) {
            accountList = WeituoAccountManager.getInstance().getGMGAccounts();//获取港美股
        } else {
            accountList = WeituoAccountManager.getInstance().getHSAccounts(false, true);//获取非港美股
        }
        // 弹框未能显示且不在登录页时，退出沪深账户并跳转登录页
        if (!mSwitchAccountDialog.show(MiddlewareProxy.getHexin(), accountList, listener,
                weituoAccountSwitchListener, accountTpe) && isInWeituo()
                && MiddlewareProxy.getUiManager().getCurFocusPage().getId() != 2602) {
            WeiTuoUtil.logoutHSAccount();
            gotoWeituoLoginFirst(null);
        }
    }

    public void onRemoveCurrentPage() {
        // Forwards page removal to the switch dialog so it can react when the page hosting it goes
        // away.
        if (mSwitchAccountDialog != null) {
            mSwitchAccountDialog.onRemoveCurrentPage();
        }
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void showTipsDialog(String strTips, boolean is2sDisMiss, boolean isShowCloseBtn) {
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getActivity() instanceof Hexin) {
            Hexin hexinActivity = (Hexin) MiddlewareProxy.getUiManager().getActivity();
            // Returns without showing anything unless the Hexin activity reports state 6, so tips
            // requested in any other state are dropped.
            if (hexinActivity.getActivityState() != 6) {
                return;
            }
            dismissDialog();
            // The dialog view is inflated fresh on every call and reaches mDialog through
            // createDialog; the dismiss listener then hides that same view.
            final HXProgressDialogWithCloseBtn processDialogWithCloseBtn =
                    (HXProgressDialogWithCloseBtn) LayoutInflater.from(hexinActivity)
                            .inflate(R.layout.dialog_view_with_close, null);
            processDialogWithCloseBtn.setDialogContent(strTips, isShowCloseBtn);
            mDialog = HXProgressDialogWithCloseBtn.createDialog(processDialogWithCloseBtn);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    processDialogWithCloseBtn.hideDialogView();
                }
            });
            mDialog.show();
            processDialogWithCloseBtn.showWaitingView(
                    new HXProgressDialogWithCloseBtn.Callback() {
                        @Override
                        public void onCancel() {
                            HexinCBASUtil.sendFunctionPointsCBAS("jiaoyi.qiehuanzhanghao.quxiao");
                            mDialog.dismiss();
                            mHandler.removeMessages(DISMISS_SWITCH_DIALOG);
                            WeituoLoginManager.getInstance().cancelWeituoLogin();
                        }
                    });
            // When is2sDisMiss is false, the dialog stays open until the user cancels it or
            // another message dismisses it. ACCOUNT_RELOGIN uses this for its connecting tip.
            if (is2sDisMiss) {
                mHandler.sendEmptyMessageDelayed(DISMISS_SWITCH_DIALOG, DIALOG_SHOW_TIME);
            }
        }
    }

    /**
     * Default callback for the relogin helpers and logoutMoni. Success only refreshes the page
     * when isNeedRefreshPageAfterLoginWT is set.
     */
    private WeituoLoginStatusCallBack mWeituoLoginStateListener = new WeituoLoginStatusCallBack() {
        @Override
        public void onWeituoLoginSuccess(String key, String extraString, TransLoginInfo transLoginInfo) {
            if (isNeedRefreshPageAfterLoginWT) {
                refreshCurrentPageAfterLoginWT();
            }
        }

        @Override
        public void onWeituoLoginFaild(String key, String extraString, TransLoginInfo transLoginInfo) {
            WeiTuoUtil.logoutHSAccount();        //登录失败则退出沪深账户
            // The logout runs whether or not a weituo page is active; the jump to the login frame
            // happens only when one is.
            if (isInWeituo()) {
                gotoWeituoLoginFirst(null);
            }
        }

        @Override
        public void handleReceiveData(StuffBaseStruct stuffBaseStruct, TransLoginInfo priorityLevelObject) {
        }
    };

    /**
     * 退出模拟炒股，切回实盘账户
     */
    public void logoutMoni(boolean switchDialog) {
        // The flag is reset before anything else. The success callback used below in this method
        // therefore does not refresh the page unless another relogin sets the flag in between.
        isNeedRefreshPageAfterLoginWT = false;
        //清除模拟登录状态
        WeituoAccountManager.getInstance().removeMoniLoginState();
        // With switchDialog true, only the moni login state is cleared. No tip is shown and no
        // real account is logged back in, which leaves that step to the caller.
        if (switchDialog) {
            return;
        } else {
            mHandler.sendEmptyMessage(LOGOUT_MONI_DIALOG);
        }

        // A non-null last account that is not moni is logged back in or reselected. A null one
        // sends the user to frame 2602 at the end of this method.
        BaseAccount lastSelectAccount = WeituoAccountManager.getInstance().getLastSelectAccountWithoutMoni();//只获取  非模拟账号
        if (lastSelectAccount != null) {
            // A positive login success time means the account is treated as still logged in. It is
            // only reselected and the listener is notified, with no new login request.
            if (lastSelectAccount.getLoginSuccessTime() > 0) {//登录成功
                lastSelectAccount.selectSuccess();
                mWeituoLoginStateListener.onWeituoLoginSuccess("", "", null);
            } else {
                String yybInfo = TransLoginInfo.buildLoginYYBInfo(lastSelectAccount.getWeituoYYBInfo());
                // A null or empty branch string ends the method silently: no login is started and
                // no navigation is done.
                if (yybInfo == null || "".equals(yybInfo)) {// 登录信息错误
                    return;
                }

                // Here the account type comes from getAccountTypeInteger as a string, for example
                // 1 becomes "1". reloginLastAccount uses getAccountType instead.
                String accountType = "" + lastSelectAccount.getAccountTypeInteger();
                TransLoginInfo transLoginInfo = new TransLoginInfo(lastSelectAccount.getAccount(),
                        lastSelectAccount.getPWDText(), lastSelectAccount.getComPWDText(), "0", accountType,
                        lastSelectAccount.getDynamicPWDText(), yybInfo, null, lastSelectAccount.isSaveComPWD(), "1",
                        lastSelectAccount.isSynccc());
                if (lastSelectAccount instanceof AccountRZRQStepTwo) {//表明是融资融券的第二股东账号
                    RzrqAccount rzrqAccount = ((AccountRZRQStepTwo) lastSelectAccount).getRzrqAccount();
                    if (rzrqAccount != null) {
                        String rzrqAccountStr = "";
                        String rzrqPwdStr = "";
                        if (lastSelectAccount.getWeituoYYBInfo().isYYBSupportRzrqDirectLogin()) {//如果开户营业厅直接是普通两融账号，那么登录用真实账号密码
                            rzrqAccountStr = lastSelectAccount.getAccount();
                            rzrqPwdStr = lastSelectAccount.getPWDText();
                        } else {
                            rzrqAccountStr = rzrqAccount.getRzrqAccount();
                            rzrqPwdStr = rzrqAccount.getRzrqPwd();
                        }

                        transLoginInfo.strRzrqAccount = rzrqAccountStr;
                        transLoginInfo.strRzrqPwd = rzrqPwdStr;
                    }
                }
                // The login uses the shared listener, so a failure logs out the HS account and may
                // return to the login frame.
                WeituoLoginManager.getInstance().loginWeiTuo(mWeituoLoginStateListener, transLoginInfo,
                        3,
                        lastSelectAccount.getAccountNatureType(), 2, 0);
            }
        } else {
            // Executed directly rather than through mHandler, unlike gotoWeituoLoginFirst, and it
            // carries no param.
            EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);
            MiddlewareProxy.executorAction(eqGotoFrameAction);
        }
    }

    /**
     * Kind -1 matches neither switch type, so the account comes from the unfiltered
     * getLastSelectAccount lookup.
     */
    public boolean reloginLastAccount(boolean showFailOrReLoginDialog, boolean isNeedRefreshPageAfterLoginWT) {
        return reloginLastAccount(
                showFailOrReLoginDialog, isNeedRefreshPageAfterLoginWT, mWeituoLoginStateListener, -1);
    }


    public boolean reloginLastHSAccount(boolean showFailOrReLoginDialog, boolean isNeedRefreshPageAfterLoginWT) {
        return reloginLastAccount(
                showFailOrReLoginDialog, isNeedRefreshPageAfterLoginWT, mWeituoLoginStateListener, SWITCH_ACCOUNT_TYPE_HS);
    }

    public boolean reloginLastGMGAccount(boolean showFailOrReLoginDialog, boolean isNeedRefreshPageAfterLoginWT) {
        return reloginLastAccount(
                showFailOrReLoginDialog, isNeedRefreshPageAfterLoginWT, mWeituoLoginStateListener, SWITCH_ACCOUNT_TYPE_GMG);
    }

    /**
     * Returns true only when a login request was actually sent. The ACCOUNT_RELOGIN and
     * ACCOUNT_RELOGIN_FAILD messages it may post are handled later on the main looper.
     */
    public boolean reloginLastAccount(boolean showFailOrReLoginDialog, boolean isNeedRefreshPageAfterLoginWT,
            WeituoLoginStatusCallBack callBack, int kind) {
        // Stored before the lookup, so the flag is updated even when no account is found and false
        // is returned.
        this.isNeedRefreshPageAfterLoginWT = isNeedRefreshPageAfterLoginWT;
        BaseAccount lastSelectAccount;
        if (kind == SWITCH_ACCOUNT_TYPE_GMG) {
            // GMG relogin looks the account up through WeituoAccountUtils with 3. The HS and
            // default cases go through WeituoAccountManager.
            lastSelectAccount = WeituoAccountUtils.getLastSelectAccount(3);
        } else {
            if (kind == SWITCH_ACCOUNT_TYPE_HS) {
                lastSelectAccount = WeituoAccountManager.getInstance().getLastSelectHSAccount(false);
            } else {
                lastSelectAccount = WeituoAccountManager.getInstance().getLastSelectAccount();
            }
        }
        if (lastSelectAccount != null) {
            if (lastSelectAccount.isBindingLoginSucc()) {
                // Computed up front but only consulted when no relogin token exists.
                boolean isHasInputRightKey = YKBindingAccountsManager.getInstance().userHasEnterRightBindingKey(
                        MiddlewareProxy.getUserId());
                // A saved token takes priority over the binding info lookup below.
                TokenInfo tokenIfo = TokenManager.getInstance().getTokenForRelogin(lastSelectAccount);
                if (tokenIfo != null) {
                    // funcId is chosen by the token's accountNatureType: 2 gives 2666, 6 gives
                    // 2668, and any other value keeps 2660.
                    int funcId = 2660;
                    if (tokenIfo.accountNatureType == 2) {
                        funcId = 2666;
                    } else if (tokenIfo.accountNatureType == 6) {
                        funcId = 2668;
                    }
                    WeituoLoginManager.getInstance().loginWeiTuoOnBindingKey(callBack, tokenIfo,
                            YKBindingAccountsManager.getDeviceSUID(), funcId,
                            1, 2, 0);

                    // The reconnect CBAS point is sent only for accounts that are neither
                    // AccountHK nor AccountUS. The same check follows each of the three login
                    // paths.
                    if (!(lastSelectAccount instanceof AccountHK) && !(lastSelectAccount instanceof AccountUS)) {
                        HexinCBASUtil.sendFunctionPointsCBAS("g_duanxianchonglian");
                    }
                    return true;
                } else {
                    //用户输入过正确的绑定key时才使用绑定信息登录
                    if (isHasInputRightKey) {
                        final BindingWTInfo bindingWTInfo = YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(MiddlewareProxy.getUserId(), lastSelectAccount);
                        if (bindingWTInfo != null) {

                            // Same choice with the binding table: nature type 2 gives 2650, 6
                            // gives 2652, and anything else gives 2648.
                            int funcId = 2648;
                            if (bindingWTInfo.accountNatureType == 2) {
                                funcId = 2650;
                            } else if (bindingWTInfo.accountNatureType == 6) {
                                funcId = 2652;
                            }

                            WeituoLoginManager.getInstance().loginWeiTuoOnBindingKey(callBack, bindingWTInfo,
                                    YKBindingAccountsManager.getDeviceSUID(), funcId,
                                    1, 2, 0);

                            if (!(lastSelectAccount instanceof AccountHK) && !(lastSelectAccount instanceof AccountUS)) {
                                HexinCBASUtil.sendFunctionPointsCBAS("g_duanxianchonglian");
                            }
                            return true;
                        } else {
                            Log.e(TAG, "reloginLastAccount loginWeiTuoOnBindingKey bindingWTInfo is null");
                            // This branch does not return, so execution falls through to the check
                            // after the binding block. With showFailOrReLoginDialog set,
                            // ACCOUNT_RELOGIN is queued right after this failure message.
                            mHandler.sendEmptyMessage(ACCOUNT_RELOGIN_FAILD);
                        }
                    } else {
                        //未输入正确的绑定key，提示重连失败
                        mHandler.sendEmptyMessage(ACCOUNT_RELOGIN_FAILD);
                        Log.e(TAG, "reloginLastAccount loginWeiTuoOnBindingKey isHasInputRightKey is false");
                    }

                }
            } else {
                // Non-binding accounts log in with stored credentials. An empty branch string
                // skips the login and falls through to the ACCOUNT_RELOGIN check, returning false.
                String yybInfo = TransLoginInfo.buildLoginYYBInfo(lastSelectAccount.getWeituoYYBInfo());
                if (!TextUtils.isEmpty(yybInfo)) {
                    String accountType = lastSelectAccount.getAccountType();
                    TransLoginInfo transLoginInfo = new TransLoginInfo(
                            lastSelectAccount.getAccount(),
                            lastSelectAccount.getPWDText(),
                            lastSelectAccount.getComPWDText(),
                            "0",
                            accountType,
                            lastSelectAccount.getDynamicPWDText(),
                            yybInfo, null, lastSelectAccount.isSaveComPWD(), "1",
                            lastSelectAccount.isSynccc());
                    if (lastSelectAccount instanceof AccountRZRQStepTwo) {//表明是融资融券的第二股东账号
                        RzrqAccount rzrqAccount = ((AccountRZRQStepTwo) lastSelectAccount).getRzrqAccount();
                        if (rzrqAccount != null) {
                            String rzrqAccountStr = "";
                            String rzrqPwdStr = "";
                            if (lastSelectAccount.getWeituoYYBInfo().isYYBSupportRzrqDirectLogin()) {//如果开户营业厅直接是普通两融账号，那么登录用真实账号密码
                                rzrqAccountStr = lastSelectAccount.getAccount();
                                rzrqPwdStr = lastSelectAccount.getPWDText();
                            } else {
                                rzrqAccountStr = rzrqAccount.getRzrqAccount();
                                rzrqPwdStr = rzrqAccount.getRzrqPwd();
                            }

                            transLoginInfo.strRzrqAccount = rzrqAccountStr;
                            transLoginInfo.strRzrqPwd = rzrqPwdStr;
                        }
                    } else if (isGMGMianMiLoginAccount(lastSelectAccount)) {
                        if (TextUtils.equals(lastSelectAccount.getQsId(), "90008")
                                || TextUtils.equals(lastSelectAccount.getQsId(), "90011")) {//主站港美股免密登录恒生账号
                            // Resets strYyb, strMoniId, strAnnouncement and isSyncc, then forces
                            // the account type to "1" on the next line.
                            setMoniTransInfo(transLoginInfo);
                            String transYybinfo = transLoginInfo.strYybinfo;
                            //账户类型固定传 1
                            transLoginInfo.strAccountType = "1";
                            // Drops a single trailing '#' from the branch string, for example
                            // "A#B#" becomes "A#B". Only one character is removed, and strings
                            // without a trailing '#' are kept as they are.
                            if (transYybinfo.charAt(transYybinfo.length() - 1) == '#') {
                                transYybinfo = transYybinfo.substring(0, transYybinfo.length() - 1);
                                transLoginInfo.strYybinfo = transYybinfo;
                            }
                        }
                    }
                    WeituoLoginManager.getInstance().loginWeiTuo(callBack, transLoginInfo,
                            1,
                            lastSelectAccount.getAccountNatureType(), 2, 0);

                    if (!(lastSelectAccount instanceof AccountHK) && !(lastSelectAccount instanceof AccountUS)) {
                        HexinCBASUtil.sendFunctionPointsCBAS("g_duanxianchonglian");
                    }
                    return true;

                }
            }

            // Reached only when no login request was sent and the account was non-null. A missing
            // account skips this and returns false without any tip.
            if (showFailOrReLoginDialog) {
                mHandler.sendEmptyMessage(ACCOUNT_RELOGIN);
            }
        }
        return false;
    }

    /**
     * True only for AccountUS or AccountHK instances whose getAccountType equals "1"; every other
     * account type returns false.
     */
    private boolean isGMGMianMiLoginAccount(BaseAccount lastSelectAccount) {
        if (lastSelectAccount instanceof AccountUS || lastSelectAccount instanceof AccountHK) {
            return TextUtils.equals(lastSelectAccount.getAccountType(), "1");
        }
        return false;
    }

    private void setMoniTransInfo(TransLoginInfo transLoginInfo) {
        // Overwrites four TransLoginInfo fields in place with fixed values. The caller then sets
        // strAccountType itself.
        String yyb = "0";
        transLoginInfo.strYyb = yyb;
        String moniId = "0";
        transLoginInfo.strMoniId = moniId;
        String announcement = "1";
        transLoginInfo.strAnnouncement = announcement;
        transLoginInfo.isSyncc = false;
    }

    /**
     * Runs only while a weituo page is active. It posts onBackground followed by onForeground to
     * the activity handler, so the current page reruns its lifecycle hooks on that handler's
     * thread.
     */
    private void refreshCurrentPageAfterLoginWT() {
        if (!isInWeituo()) {
            return;
        }
        final Page currentPage = MiddlewareProxy.getCurrentPage();
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // Any missing page, UI manager or activity handler skips the refresh silently.
        if (currentPage != null && uiManager != null && uiManager.getActivityHandler() != null) {
            uiManager.getActivityHandler().post(new Runnable() {
                @Override
                public void run() {
                    currentPage.onBackground();
                    currentPage.onForeground();
                }
            });
        }
    }

    private boolean isInWeituo() {
        return WeiTuoUtil.isInWeituoPage();
    }

    /**
     * Bound to the main looper, so every message posted by this class is handled on the UI thread
     * in the order it was sent. Delayed DISMISS messages are queued the same way.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A success message and a dismiss message both only close the current tips dialog.
                case SWITCH_SUCCESS_DIALOG:
                    dismissDialog();
                    break;
                case SWITCH_FAILD_DIALOG:
                    showTipsDialog("切换失败!", true, false);
                    break;
                case DISMISS_SWITCH_DIALOG:
                    dismissDialog();
                    break;
                case ACCOUNT_RELOGIN:
                    // The relogin tips only appear on a weituo page; elsewhere these messages are
                    // consumed silently.
                    if (isInWeituo()) {
                        showTipsDialog("正在连接交易系统", false, false);
                    }
                    break;
                case ACCOUNT_RELOGIN_FAILD:
                    if (isInWeituo()) {
                        showTipsDialog("重连失败，请重新登录!", true, false);
                    }
                    break;
                case LOGOUT_MONI_DIALOG:
                    String msgLogoutMoni = HexinApplication
                            .getHxApplication().getResources()
                            .getString(R.string.weituo_jiaoyi_exit_moni_msg_text);
                    showTipsDialog(msgLogoutMoni, true, false);
                    break;
                case GOTO_WEITUOLOGIN:
                    EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0,
                            2602);
                    eqGotoFrameAction.setRuningInUIThread(false);
                    // Only a StuffBaseStruct payload is forwarded as the goto param. A null or
                    // other object is dropped.
                    if (msg.obj instanceof StuffBaseStruct) {
                        eqGotoFrameAction.setParam(new EQGotoParam(0, msg.obj));
                    }
                    MiddlewareProxy.executorAction(eqGotoFrameAction);
                    break;
                case GOTO_WEITUOHOST:
                    BaseAccount account = WeituoAccountManager.getInstance().getLastSelectAccount();
                    // Does nothing when there is no last account or its nature type is 5.
                    // Otherwise it opens frame 2890 when the current account is rzrq and 2635 when
                    // it is not.
                    if (account != null && account.getAccountNatureType() != 5) {
                        EQGotoFrameAction action;
                        if (WeituoAccountManager.getInstance().isCurrentAccountRzrq()) {
                            action = new EQGotoFrameAction(1, 2890);
                        } else {
                            action = new EQGotoFrameAction(1, 2635);
                        }
                        MiddlewareProxy.executorAction(action);
                    }
                    break;
                case GOTO_GMG_WEITUOLOGIN:
                    // msg.obj is passed through unchecked, so it may be null when the GMG login
                    // goto carried no data.
                    MiddlewareProxy.executorAction(HkUsJumptoWeituoManager.getHkUsLoginAction(msg.obj));
                    break;
                case GOTO_GMG_WEITUOHOST:
                    // Uses the same lookup with 3 that reloginLastAccount uses for the GMG kind.
                    MiddlewareProxy.executorAction(HkUsJumptoWeituoManager.getEQAction(
                            WeituoAccountUtils.getLastSelectAccount(3)));
                    break;
                default:
                    break;

            }
        }
    };


    public void jumpMoniChaoguHome() {
        // Navigates directly to frame 2697 without going through mHandler, so it runs on the
        // caller's thread.
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2697);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }


    /**
     * 根据账户列表创建切换弹框所用的数据列表
     *
     * @param mAccountList 账户列表
     * @return 列表为空时返回 null
     */
    public List<SwitchAccountDialog.ItemEnity> createItemEnityListByAccountList(List<BaseAccount> mAccountList) {
        if (mAccountList == null || mAccountList.size() == 0) {

            return null;
        }

        // Accounts for which createItemEnity returns null are skipped. For example, three accounts
        // with one blank account number give a two-row list, and a list whose rows are all blank
        // gives an empty list rather than null.
        ArrayList<SwitchAccountDialog.ItemEnity> arrayList = new ArrayList<SwitchAccountDialog.ItemEnity>();
        for (int i = 0; i < mAccountList.size(); i++) {
            SwitchAccountDialog.ItemEnity itemEnity = createItemEnity(mAccountList.get(i));
            if (itemEnity != null) {
                arrayList.add(itemEnity);
            }
        }

        return arrayList;
    }

    public SwitchAccountDialog.ItemEnity createItemEnity(BaseAccount account) {
        // A null account or one with an empty account number gets no row, so it never appears in
        // the switch dialog.
        if (account == null || TextUtils.isEmpty(account.getAccount())) {
            return null;
        }
        // Binding info is looked up per row for the current user and may be null when the account
        // has no binding.
        final BindingWTInfo bindingWTInfo = YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(MiddlewareProxy.getUserId(), account);
        SwitchAccountDialog.ItemEnity entity = new SwitchAccountDialog.ItemEnity();
        entity.qsId = account.getQsId();
        entity.qsName = account.getQsName();
        entity.wtId = account.getWtId();
        entity.accountTypeText = account.getAccountTypeName();
        entity.account = account.getAccount();
        entity.accountType = account.getAccountType();
        entity.loginSuccessTime = account.getLoginSuccessTime();
        entity.accountNatureType = account.getAccountNatureType();
        // accountType and accountNatureType are copied next to the account number because
        // findAccountByEnity matches on exactly these three fields.
        entity.bindingWTInfo = bindingWTInfo;
        return entity;
    }


    public BaseAccount findAccountByEnity(SwitchAccountDialog.ItemEnity itemEnity, int kind) {

        List<BaseAccount> mAccountList;
        // The literal 2 matches SWITCH_ACCOUNT_TYPE_GMG. Every other kind searches the HS list
        // built with the same arguments that showSwitchAccountDialog uses.
        if (kind == 2) {
            mAccountList = WeituoAccountManager.getInstance().getGMGAccounts();//获取港美股
        } else {
            mAccountList = WeituoAccountManager.getInstance().getHSAccounts(false, true);//获取非港美股
        }

        if (mAccountList != null && mAccountList.size() > 0) {
            BaseAccount account = null;
            for (int i = 0; i < mAccountList.size(); i++) {
                account = mAccountList.get(i);
                // Linear search that returns the first account whose isMe accepts the row's
                // number, type and nature type. It returns null when nothing matches or the list
                // is empty.
                if (account.isMe(itemEnity.account, itemEnity.accountType, itemEnity.accountNatureType)) {
                    return account;
                }
            }
        }

        return null;
    }


    /**
     * 再次登录，以传入的 account 为准，而不是以最后操作设置的 account 为准
     */
    public void reLoginCurrentAccount(BaseAccount account, WeituoLoginStatusCallBack callback) {

        if (account == null) {
            return;
        }
        WeituoYYBInfo weituoYYBInfo = account.getWeituoYYBInfo();
        // When the account carries no branch info, it is resolved again from its wtId and qsId.
        if (weituoYYBInfo == null) {
            weituoYYBInfo = WeituoAccountManager.getInstance().getYYBInfoAutoJudgeZZType(account.getWtId(), account.getQsId());
        }

        String yybInfo = TransLoginInfo.buildLoginYYBInfo(weituoYYBInfo);
        TransLoginInfo transLoginInfo = new TransLoginInfo(account.getAccount(),
                account.getPWDText(),
                account.getComPWDText(), "0",
                account.getAccountType(),
                account.getDynamicPWDText(),
                yybInfo, null, account.isSaveComPWD(), "1",
                account.isSynccc());
        // Nature type 6 is the case that gets rzrq credentials. A branch that supports direct
        // login reuses the account's own number and password.
        if (account.getAccountNatureType() == 6) {
            if (weituoYYBInfo.isYYBSupportRzrqDirectLogin()) {
                transLoginInfo.strRzrqAccount = account.getAccount();
                transLoginInfo.strRzrqPwd = account.getPWDText();
            } else {
                RzrqAccount rzrqAccount = ((AccountRZRQStepTwo) account).getRzrqAccount();
                // The separate rzrq credentials are copied only when the rzrq account and both its
                // fields are non-null; otherwise the rzrq fields keep whatever the constructor
                // set.
                if (rzrqAccount != null && rzrqAccount.getRzrqAccount() != null && rzrqAccount.getRzrqPwd() != null) {
                    transLoginInfo.strRzrqAccount = rzrqAccount.getRzrqAccount();
                    transLoginInfo.strRzrqPwd = rzrqAccount.getRzrqPwd();
                }
            }
        }
        // The login reports to the caller's callback, not the shared listener, so
        // isNeedRefreshPageAfterLoginWT and the failure logout do not apply here.
        WeituoLoginManager.getInstance().loginWeiTuo(callback, transLoginInfo,
                2, account.getAccountNatureType(),
                1, 2);

    }
}
