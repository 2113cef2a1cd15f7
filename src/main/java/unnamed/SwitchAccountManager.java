/*
 * Drives relogin and account switching for trade accounts. It picks an account from
 * WeituoAccountManager or AccountManager, builds a TransLoginInfo from the stored credentials and
 * hands it, with a callback, to WeituoLoginManager. UI follow-ups run later, not inline: they are
 * posted as numbered codes to a Handler on the main looper, where TradeMessageHandler receives
 * them. The fromSpecialAccount and pendingRefresh fields are shared with LoginCallbackHandler. The
 * start methods set them before a login begins, so the callback sees the values for that attempt.
 * One lazily created instance is shared.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.ui.Page;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.yyb.AccountRZRQStepOne;
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.evtanix.android.weituo.component.HXProgressDialogWithCloseBtn;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;

import java.util.ArrayList;

public class SwitchAccountManager {

    private static SwitchAccountManager instance;
    /**
     * Account picker reused by loginByMode and reloginByMode. Its mode is set again before each
     * showing.
     */
    private WeituoAccountSwitchDialog switchDialog = new WeituoAccountSwitchDialog();
    /**
     * True when the account chosen for the latest relogin is an AccountRZRQStepOne. On success
     * LoginCallbackHandler then sets special login and clears the PT login state.
     */
    boolean fromSpecialAccount;
    /**
     * Copied from isRefreshCurrentPage by the start methods and cleared by resetLogin. While it is
     * true, a successful login through loginCallback posts a page refresh.
     */
    boolean pendingRefresh = false;
    /**
     * Default callback used by reloginCurrent, reloginLast, loginDefault, reloginAll and
     * resetLogin.
     */
    private WeituoLoginManager.LoginCallback loginCallback = new LoginCallbackHandler(this);
    /**
     * Public so that WeituoLoginManager can post failure codes to it. Because it is bound to the
     * main looper, every message is handled on the UI thread.
     */
    public Handler handler = new TradeMessageHandler(this, Looper.getMainLooper());
    /**
     * Read once, when the instance is built, with a default of 0. In startLogin only the value
     * 10000 selects the retry code.
     */
    int loginMode = MiddlewareProxy.getFunctionManager().getInt("wt_login_is_xy_pt_change", 0);
    /**
     * The progress dialog currently showing; showProgressDialog replaces it on each successful
     * call.
     */
    Dialog progressDialog;

    private SwitchAccountManager() {
    }

    public static SwitchAccountManager getInstance() {
        if (instance == null) {
            instance = new SwitchAccountManager();
        }
        return instance;
    }

    /**
     * If a last-login account exists, it is relogged with fail tips on and a page refresh on.
     * Otherwise the login flow is posted: code 13 when loginMode is 10000, and code 9 in every
     * other case.
     */
    public void startLogin(StuffBaseStruct response) {
        if (WeituoAccountManager.getInstance().getLastLoginAccount() != null) {
            reloginCurrent(true, true);
        } else {
            if (loginMode == 10000) {
                postLoginRetry(response);
            } else {
                postLoginStart(response);
            }
        }
    }

    /**
     * Each post method queues one message code on the handler, with the response as obj where one
     * is given. sendMessage only enqueues the message, so the handling runs later on the UI
     * thread, after the caller has returned.
     */
    public void postLoginResult(StuffBaseStruct response) {
        Message msg = handler.obtainMessage();
        msg.obj = response;
        msg.what = 12;
        handler.sendMessage(msg);
    }

    public void postLoginCancel() {
        Message msg = handler.obtainMessage();
        msg.what = 11;
        handler.sendMessage(msg);
    }

    public void postLoginStart(StuffBaseStruct response) {
        Message msg = handler.obtainMessage();
        msg.obj = response;
        msg.what = 9;
        handler.sendMessage(msg);
    }

    /**
     * Code 13. startLogin uses it instead of code 9 when loginMode is 10000.
     */
    public void postLoginRetry(StuffBaseStruct response) {
        Message msg = handler.obtainMessage();
        msg.obj = response;
        msg.what = 13;
        handler.sendMessage(msg);
    }

    public void postLoginFinish() {
        Message msg = handler.obtainMessage();
        msg.what = 10;
        handler.sendMessage(msg);
    }

    public void postLoginDismiss() {
        Message msg = handler.obtainMessage();
        msg.what = 14;
        handler.sendMessage(msg);
    }

    /**
     * Forwards to reloginByMode with flag 1. Only modes 1, 3 and 4 show a picker; any other mode
     * does nothing.
     */
    public void loginWithCallback(WeituoLoginManager.LoginCallback callback, int loginMode) {
        reloginByMode(callback, 1, loginMode);
    }

    /**
     * Forwards to loginByMode with flag 1. That path can fall back to posting a login start when
     * no picker is shown.
     */
    public void reloginWithCallback(WeituoLoginManager.LoginCallback callback, int loginMode) {
        loginByMode(callback, 1, loginMode);
    }

    /**
     * Nothing happens while MiddlewareProxy.getHexin() returns null.
     */
    public void loginByMode(WeituoLoginManager.LoginCallback callback, int loginModeFlag, int loginMode) {
        if (MiddlewareProxy.getHexin() != null) {
            switchDialog.setMode(loginModeFlag);
            ArrayList<BaseAccount> accounts;
            // Mode 2 lists getMarginAccounts; every other mode lists the HS accounts.
            if (loginMode == 2)
                accounts = AccountManager.getInstance().getMarginAccounts();
            else
                accounts = WeituoAccountManager.getInstance().getHSAccounts();
            // When showAccounts returns false, code 9 is posted, but only on the trade screen and
            // only when the focused page id is not 2602. Because of short-circuiting, neither of
            // those two checks runs when a picker was shown.
            if (!switchDialog.showAccounts(MiddlewareProxy.getHexin(), accounts, callback, loginMode) &&
                    isLoginEnabled() && MiddlewareProxy.getUiManager().getCurFocusPage().getId() != 2602) {
                postLoginStart(null);
            }
        }
    }

    /**
     * Unlike loginByMode, this has no fallback. Mode 3 lists active stock accounts, mode 4 active
     * fund accounts and mode 1 getHSAccounts(false). Any other mode returns after the dialog mode
     * has already been set.
     */
    public void reloginByMode(WeituoLoginManager.LoginCallback callback, int loginModeFlag, int loginMode) {
        if (MiddlewareProxy.getHexin() != null) {
            switchDialog.setMode(loginModeFlag);
            ArrayList<BaseAccount> accounts;
            if (loginMode == 3)
                accounts = AccountManager.getInstance().getActiveStockAccounts();
            else if (loginMode == 4)
                accounts = AccountManager.getInstance().getActiveFundAccounts();
            else if (loginMode == 1)
                accounts = WeituoAccountManager.getInstance().getHSAccounts(false);
            else {
                return;
            }
            switchDialog.showAccounts(MiddlewareProxy.getHexin(), accounts, callback, loginMode);
        }
    }

    /**
     * Shown only when the UI manager's activity is a Hexin whose activity state is 6. In every
     * other case the call does nothing and progressDialog keeps its old value.
     */
    private void showProgressDialog(String title, boolean prohibitCancel, boolean showCloseBtn) {
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getActivity() instanceof Hexin) {
            Hexin hexin = (Hexin) MiddlewareProxy.getUiManager().getActivity();
            if (hexin.getActivityState() == 6) {
                //判断对话框若在显示则关闭然后重新创建
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                LayoutInflater inflater = LayoutInflater.from(hexin);
                // The cast requires the root of the inflated layout to be an
                // HXProgressDialogWithCloseBtn; otherwise a ClassCastException is thrown.
                HXProgressDialogWithCloseBtn dialogContent = (HXProgressDialogWithCloseBtn) inflater.inflate(2130903285, null);
                dialogContent.setDialogContent(title, showCloseBtn);

                progressDialog = HXProgressDialogWithCloseBtn.createDialog(dialogContent);
                // Dismissal and the cancel control are handled by listener objects that hold this
                // manager, so their follow-up work reaches this instance.
                progressDialog.setOnDismissListener(new SwitchAccountProgressDismissListener(this, dialogContent));
                progressDialog.show();
                dialogContent.showWaitingView(new SwitchAccountProgressCancelListener(this));
                // With prohibitCancel, code 4 is queued to arrive 2000 ms after the dialog
                // appears.
                if (prohibitCancel) handler.sendEmptyMessageDelayed(4, 2000L);
            }
        }
    }

    /**
     * Passing true queues code 8 first and forces the logout request and state clear even without
     * a last-login account. Passing false logs out only when a last-login account exists.
     */
    public void restoreLogin(boolean hideProgressDialog) {
        if (hideProgressDialog)
            handler.sendEmptyMessage(8);
        if (hideProgressDialog || WeituoAccountManager.getInstance().getLastLoginAccount() != null) {
            MiddlewareProxy.request(2680, 1817, -1, "reqctrl=2021", true, true);
            AccountManager.getInstance().clearCurrentState();
        }

        // Logs in the newest account with a fresh AccountSwitchCallback, using mode 3. If the
        // account has no branch info, it is looked up by the account's wtId and qsId.
        BaseAccount account = WeituoAccountManager.getInstance().getNewestAccount();
        if (account != null) {
            WeituoLoginManager.LoginCallback callback = new AccountSwitchCallback(this);

            WeituoYYBInfo dbAccount = account.getWeituoYYBInfo();
            String loginKey = TransLoginInfo.buildLoginYYBInfo(dbAccount != null ? dbAccount : WeituoAccountManager.getInstance().getYYBInfoAutoJudgeZZType(account.getWtId(), account.getQsId()));
            // An empty or null login key sends the user to frame 2628 instead of logging in. With
            // no account at all, postLoginResult(null) reports the outcome.
            if (loginKey != null && !"".equals(loginKey)) {
                // The numeric account type is turned into text; for example, type 1 becomes "1".
                String signType = "" + account.getAccountTypeInteger();

                String mode = "0";

                TransLoginInfo info = new TransLoginInfo(account.getAccount(), account.getPWDText(), account.getComPWDText(),
                        mode, signType, account.getDynamicPWDText(), loginKey, null, account.isSaveComPWD(), "1", account.isSynccc());
                WeituoLoginManager.getInstance().loginWeiTuoSimple(callback, info, 3, account.getAccountNatureType());
            } else {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2628));
            }
        } else {
            postLoginResult(null);
        }
    }

    /**
     * Clears pendingRefresh so that this login never triggers a page refresh. It then logs out and
     * clears the current state, both in the foreground and in the background.
     */
    public void resetLogin(boolean background) {
        pendingRefresh = false;

        MiddlewareProxy.request(2680, 1817, -1, "reqctrl=2021", true, true);
        AccountManager.getInstance().clearCurrentState();
        // In the foreground, code 8 is queued and the last-login account is relogged with
        // loginCallback. Frame 5001 is opened whether or not a login actually started.
        if (!background) {
            handler.sendEmptyMessage(8);

            BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
            if (account != null) {
                String loginKey = TransLoginInfo.buildLoginYYBInfo(account.getWeituoYYBInfo());
                if (loginKey != null && !"".equals(loginKey)) {
                    String signType = "" + account.getAccountTypeInteger();

                    String mode = "0";
                    TransLoginInfo info = new TransLoginInfo(account.getAccount(), account.getPWDText(), account.getComPWDText(), mode, signType, account.getDynamicPWDText(), loginKey
                            , null, account.isSaveComPWD(), "1", account.isSynccc());

                    // For an AccountRZRQStepTwo that holds session data, the extra credentials
                    // depend on hasFlag4 of its branch's yybfunc. Without the flag, the stored
                    // RzrqAccount account and password are sent. With it, the main account and
                    // trade password are reused. The same rule appears in every login builder
                    // here.
                    if ((account instanceof AccountRZRQStepTwo) && (((AccountRZRQStepTwo) account).getRzrqAccount() != null)) {
                        String token;
                        String secret;

                        if (!TradeStatusUtils.hasFlag4(account.getWeituoYYBInfo().yybfunc)) {
                            token = ((AccountRZRQStepTwo) account).getRzrqAccount().getRzrqAccount();
                            secret = ((AccountRZRQStepTwo) account).getRzrqAccount().getRzrqPwd();
                        } else {
                            token = account.getAccount();
                            secret = account.getPWDText();
                        }

                        info.strRzrqAccount = token;
                        info.strRzrqPwd = secret;
                    }

                    WeituoLoginManager.getInstance().loginWeiTuoSimple(loginCallback, info, 3, account.getAccountNatureType());
                }
            }
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 5001));
        }
    }

    /**
     * reloginCurrent, reloginLast and reloginAll differ only in loginMode. -1 picks the last-login
     * account, 1 the newest stock account and 2 the newest account. All of them use loginCallback.
     */
    public boolean reloginCurrent(boolean isShowFailTips, boolean isRefreshCurrentPage) {
        return startReloginLastAccount(isShowFailTips, isRefreshCurrentPage, loginCallback, -1);
    }

    public boolean reloginLast(boolean isShowFailTips, boolean isRefreshCurrentPage) {
        return startReloginLastAccount(isShowFailTips, isRefreshCurrentPage, loginCallback, 1);
    }

    /**
     * Goes through startRelogin instead, so binding logins are never attempted and
     * loginWeiTuoSimple runs.
     */
    public boolean loginDefault(boolean isShowFailTips, boolean isRefreshCurrentPage) {
        return startRelogin(isShowFailTips, isRefreshCurrentPage, loginCallback, 1);
    }

    public boolean reloginAll(boolean isShowFailTips, boolean isRefreshCurrentPage) {
        return startReloginLastAccount(isShowFailTips, isRefreshCurrentPage, loginCallback, 2);
    }

    /**
     * Returns true as soon as a login has been handed to WeituoLoginManager, not when it succeeds;
     * the outcome arrives through callback. Mode 1 picks the newest stock account; mode 2 and
     * every other mode pick the last-login account.
     */
    public boolean startRelogin(boolean isShowFailTips, boolean isRefreshCurrentPage,
                                WeituoLoginManager.LoginCallback callback, int loginMode) {
        boolean result = false;
        // Set before the account checks, so the value stays until the next start method or
        // resetLogin even when no login begins.
        pendingRefresh = isRefreshCurrentPage;
        BaseAccount account;
        if (loginMode == 2)
            account = WeituoAccountManager.getInstance().getLastLoginAccount();
        else if (loginMode == 1)
            account = AccountManager.getInstance().getNewestStockAccount();
        else
            account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if (account != null) {

            String loginKey = TransLoginInfo.buildLoginYYBInfo(account.getWeituoYYBInfo());
            // A missing login key ends the attempt. Code 6 is queued only when isShowFailTips is
            // true, and a null account queues nothing.
            if (loginKey == null || "".equals(loginKey)) {
                if (isShowFailTips) {
                    handler.sendEmptyMessage(6);
                }
            } else {
                String branch = account.getRemark();
                String signType = account.getAccountType();
                TransLoginInfo info = new TransLoginInfo(account.getAccount(), account.getPWDText(), account.getComPWDText()
                        , branch, signType, account.getDynamicPWDText(), loginKey, null, account.isSaveComPWD(), "1", account.isSynccc());
                // Before the login starts, the info is saved on ClientInfoProvider as the last
                // login data, with the current time.
                info.strQsName = account.getQsName();
                ClientInfoProvider provider = ClientInfoProvider.getInstance(MiddlewareProxy.getHexin());
                provider.setLastTransLoginData(info);
                provider.setLastTransLoginTime(System.currentTimeMillis());

                if ((account instanceof AccountRZRQStepTwo) && (((AccountRZRQStepTwo) account).getRzrqAccount() != null)) {
                    String token;
                    String secret;

                    if (!TradeStatusUtils.hasFlag4(account.getWeituoYYBInfo().yybfunc)) {
                        token = ((AccountRZRQStepTwo) account).getRzrqAccount().getRzrqAccount();
                        secret = ((AccountRZRQStepTwo) account).getRzrqAccount().getRzrqPwd();
                    } else {
                        token = account.getAccount();
                        secret = account.getPWDText();
                    }

                    info.strRzrqAccount = token;
                    info.strRzrqPwd = secret;
                }

                // Written just before the login starts, so that LoginCallbackHandler reads the
                // value for this account.
                fromSpecialAccount = account instanceof AccountRZRQStepOne;
                WeituoLoginManager.getInstance().loginWeiTuoSimple(callback, info, 1, account.getAccountNatureType());
                result = true;
            }
        }
        return result;
    }

    /**
     * Like startRelogin, with three differences: mode 2 picks the newest account, accounts that
     * logged in by binding relog through their binding key, and other accounts use
     * loginWeiTuoQuick with their branch info. Returns true only when a login was handed on.
     */
    public boolean startReloginLastAccount(boolean isShowFailTips, boolean isRefreshCurrentPage,
                                           WeituoLoginManager.LoginCallback callback, int loginMode) {
        boolean result = false;
        pendingRefresh = isRefreshCurrentPage;
        BaseAccount account;
        if (loginMode == 2)
            account = WeituoAccountManager.getInstance().getNewestAccount();
        else if (loginMode == 1)
            account = AccountManager.getInstance().getNewestStockAccount();
        else
            account = WeituoAccountManager.getInstance().getLastLoginAccount();

        if (account != null) {
            // A binding relogin needs the user to have entered the right binding key and needs
            // binding info for this account. If either is missing, code 7 is queued and result
            // stays false.
            if (account.isBindingLoginSucc()) {
                // 通过绑定信息登录
                boolean hasAuth = YKBindingAccountsManager.getInstance().userHasEnterRightBindingKey(MiddlewareProxy.getUserId());
                if (hasAuth) {
                    BindingWTInfo bindingWTInfo = YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(MiddlewareProxy
                            .getUserId(), account);
                    if (bindingWTInfo != null) {
                        // The control id depends on accountNatureType: 2 gives 2650, 6 gives 2652
                        // and any other value keeps 2648.
                        int acctCtrl = 2648;
                        if (bindingWTInfo.accountNatureType == 2) {
                            acctCtrl = 2650;
                        } else if (bindingWTInfo.accountNatureType == 6) {
                            acctCtrl = 2652;
                        }
                        WeituoLoginManager.getInstance().loginWeiTuoOnBindingKey
                                (callback, bindingWTInfo, YKBindingAccountsManager.getDeviceSUID(), acctCtrl, 1);
                        result = true;
                    } else {
                        LogUtils.logError("WeituoSwitchAccountManager",
                                "reloginLastAccount loginWeiTuoOnBindingKey bindingWTInfo is null");
                        handler.sendEmptyMessage(7);
                    }
                } else {
                    handler.sendEmptyMessage(7);
                    LogUtils.logError("WeituoSwitchAccountManager",
                            "reloginLastAccount loginWeiTuoOnBindingKey isHasInputRightKey is false");
                }
            } else {
                String loginKey = TransLoginInfo.buildLoginYYBInfo(account.getWeituoYYBInfo());
                if (loginKey != null && !"".equals(loginKey)) {
                    String branch = account.getRemark();
                    String signType = account.getAccountType();

                    TransLoginInfo info = new TransLoginInfo(account.getAccount(), account.getPWDText(), account.getComPWDText()
                            , branch, signType, account.getDynamicPWDText(), loginKey, null, account.isSaveComPWD(), "1", account.isSynccc());
                    ClientInfoProvider provider = ClientInfoProvider.getInstance(MiddlewareProxy.getHexin());
                    provider.setLastTransLoginData(info);
                    provider.setLastTransLoginTime(System.currentTimeMillis());

                    if ((account instanceof AccountRZRQStepTwo) && (((AccountRZRQStepTwo) account).getRzrqAccount() != null)) {
                        String token;
                        String secret;

                        if (!TradeStatusUtils.hasFlag4(account.getWeituoYYBInfo().yybfunc)) {
                            token = ((AccountRZRQStepTwo) account).getRzrqAccount().getRzrqAccount();
                            secret = ((AccountRZRQStepTwo) account).getRzrqAccount().getRzrqPwd();
                        } else {
                            token = account.getAccount();
                            secret = account.getPWDText();
                        }

                        info.strRzrqAccount = token;
                        info.strRzrqPwd = secret;
                    }

                    fromSpecialAccount = account instanceof AccountRZRQStepOne;
                    WeituoLoginManager.getInstance().loginWeiTuoQuick(callback, info, 1, account.getAccountNatureType(), account.getWeituoYYBInfo());
                    result = true;
                }
            }
            // Code 6 follows any failure to start a login when isShowFailTips is true, including
            // binding failures that have already queued code 7. A null account skips this step.
            if (!result && isShowFailTips) {
                handler.sendEmptyMessage(6);
            }
        }
        return result;
    }

    /**
     * Switches to the newest fund account when isFundAccount is true, and to the newest stock
     * account otherwise. It logs out first when prohibitCancel is true or an account exists. With
     * no account or no login key, frame 2602 is opened instead.
     */
    public void switchAccount(boolean prohibitCancel, final int dataType, boolean isFundAccount) {
        BaseAccount temp = AccountManager.getInstance().getNewestStockAccount();
        if (isFundAccount)
            temp = AccountManager.getInstance().getNewestFundAccount();

        if (prohibitCancel || temp != null) {
            MiddlewareProxy.request(2680, 1817, -1, "reqctrl=2021", true, true);
            AccountManager.getInstance().clearCurrentState();
        }

        // With prohibitCancel, code 1 is sent before the login, carrying the holding title for the
        // chosen account. getInstance() returns this same instance, because the constructor is
        // private.
        if (prohibitCancel) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = WeiTuoHelper.getHoldingTitle(temp);
            getInstance().handler.sendMessage(msg);
        }

        final BaseAccount account = temp;
        if (account != null) {
            // dataType is kept in the RetryCallback, which receives this login's outcome.
            RetryCallback callback = new RetryCallback(this, dataType);
            String technicalAccNo = TransLoginInfo.buildLoginYYBInfo(account.getWeituoYYBInfo());
            if (!TextUtils.isEmpty(technicalAccNo)) {
                String branchNo = account.getRemark();
                String signType = "" + account.getAccountTypeInteger();
                TransLoginInfo info = new TransLoginInfo(account.getAccount(), account.getPWDText(), account.getComPWDText()
                        , branchNo, signType, account.getDynamicPWDText(), technicalAccNo, null, account.isSaveComPWD(), "1", account.isSynccc());
                ClientInfoProvider provier = ClientInfoProvider.getInstance(MiddlewareProxy.getHexin());
                provier.setLastTransLoginData(info);
                provier.setLastTransLoginTime(System.currentTimeMillis());

                if (account instanceof AccountRZRQStepTwo && ((AccountRZRQStepTwo) account).getRzrqAccount() != null) {
                    String token;
                    String secret;

                    if (!TradeStatusUtils.hasFlag4(account.getWeituoYYBInfo().yybfunc)) {
                        token = ((AccountRZRQStepTwo) account).getRzrqAccount().getRzrqAccount();
                        secret = ((AccountRZRQStepTwo) account).getRzrqAccount().getRzrqPwd();
                    } else {
                        token = account.getAccount();
                        secret = account.getPWDText();
                    }

                    info.strRzrqAccount = token;
                    info.strRzrqPwd = secret;
                }

                // Only this path sets strAnnouncement, to "2", and it uses login mode 2 with
                // loginWeiTuoQuick.
                info.strAnnouncement = "2";

                WeituoLoginManager.getInstance().loginWeiTuoQuick(callback, info, 2, account.getAccountNatureType(), account.getWeituoYYBInfo());
            } else
                executeAction(true);
        } else
            executeAction(true);
    }

    /**
     * logout forces the state clear even without a last-login account; unlike switchAccount, no
     * logout request is sent. The relogin is silent, with no fail tips and no refresh, and it
     * hands dataType and msg to SwitchAccountReloginCallback. Nothing starts without a newest
     * stock account.
     */
    public void reloginWithMessage(boolean logout, final int dataType, String msg) {
        if (logout || WeituoAccountManager.getInstance().getLastLoginAccount() != null) {
            AccountManager.getInstance().clearCurrentState();
        }

        final String message = msg;
        if (AccountManager.getInstance().getNewestStockAccount() != null) {
            WeituoLoginManager.LoginCallback callback = new SwitchAccountReloginCallback(this, dataType, message);
            startReloginLastAccount(false, false, callback, 1);
        }
    }

    /**
     * Runs only on the trade screen, and only when a current page, a UI manager and that manager's
     * handler all exist. The refresh is posted to the UI manager's handler as a
     * SwitchAccountPageRefreshTask holding the page.
     */
    final void postRefreshPage() {
        if (isLoginEnabled()) {
            final Page page = MiddlewareProxy.getCurrentPage();
            final AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (page != null && uiManager != null && uiManager.getHandler() != null) {
                uiManager.getHandler().post(new SwitchAccountPageRefreshTask(this, page));
            }
        }
    }

    /**
     * When noDialog is true, the run-in-UI-thread flag of the frame action is cleared before the
     * action runs.
     */
    private void executeAction(boolean noDialog) {
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2602);
        if (noDialog) {
            actionRequest.setRuningInUIThread(false);
        }
        MiddlewareProxy.executorAction(actionRequest);
    }

    /**
     * Restarting the login flow and refreshing the page are both gated on this check.
     */
    final boolean isLoginEnabled() {
        return TradeStatusUtils.isTradeScreen();
    }

    public void exitToLogin() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 5001));
    }

    /**
     * Opens the trade entry through QsJumpController with msg as content, an empty title and
     * navigation type 4036.
     */
    private void showTips(String msg) {
        String content = msg;
        String title = "";
        int navigationType = 4036;
        QsJumpController.getInstance().jumpToWeiTuo(MiddlewareProxy.getUiManager().getActivity(), 3, content,
                title, navigationType);
    }

    /**
     * Shows the progress dialog with the given status text, for TradeMessageHandler.
     */
    static void showStatus(SwitchAccountManager manager, String title, boolean prohibitCancel, boolean showCloseBtn) {
        manager.showProgressDialog(title, prohibitCancel, showCloseBtn);
    }

    /**
     * Shows the relogin message passed to reloginWithMessage, for SwitchAccountReloginCallback on success.
     */
    static void switchTo(SwitchAccountManager manager, String msg) {
        manager.showTips(msg);
    }
}
