/*
 * Runs one trade-account login at a time through a WeituoLoginClient and hands its outcome to a
 * single caller callback and to any number of registered status listeners. Each login entry point
 * releases the previous client and drops its callback under mLock, then starts a new client; the
 * client later reports back through weituoLoginSuccess, weituoBindingLoginSuccess or
 * weituoLoginFaild, which save account state, notify listeners and consume the callback. A
 * separate timeout path, startTimerTask, shows a waiting dialog on the main thread and arms a
 * 22-second TimerTask that fails the login; stopWtlTimerTask dismisses the dialog and disarms the
 * task. The callback, client, dialog and timer fields are shared between caller threads, the main
 * Looper and the timer thread.
 */
package com.evtanix.android.weituo.yyb;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.WeiTuoUtil;
import unnamed.WeituoLoginClient;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HXProgressDialogWithCloseBtn;
import com.evtanix.android.weituo.keeplogin.TokenInfo;
import com.evtanix.android.weituo.keeplogin.TokenManager;
import com.evtanix.android.weituo.keeplogin.sixpassport.SixPassportEncryptClient;
import com.evtanix.android.weituo.keeplogin.sixpassport.SixPassportEncryptModel;
import com.evtanix.android.weituo.moni.AccountMoni;
import com.evtanix.android.weituo.rzrq.RZRQUserDataManager;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WeituoLoginManager {
    /**
     * On success, handleReceiveData is called before onWeituoLoginSuccess; on failure the order is
     * reversed, with onWeituoLoginFaild first and handleReceiveData second.
     */
    public interface WeituoLoginStatusCallBack {
        void handleReceiveData(StuffBaseStruct stuff, TransLoginInfo loginData);

        void onWeituoLoginSuccess(String wtid, String qsData, TransLoginInfo loginData);

        void onWeituoLoginFaild(String wtid, String qsData, TransLoginInfo loginData);
    }

    /**
     * Listeners hear every success and failure, whichever callback started the login; on success
     * they get the previously logged-in account and the new one.
     */
    public interface WeituoLoginStatusListener {
        void handleLoginSuccssEvent(String srcAccount, String distAccount);

        void handleLoginFailEvent();
    }

    /**
     * Called from the dismiss listener of the tips waiting dialog, so it fires on any dismissal of
     * that dialog, including the one done by stopWtlTimerTask, not only when the user cancels.
     */
    public interface NotifyDialogDismissLister {
        void onDialogDismiss();
    }

    /**
     * Created lazily by getInstance; after destroyInstance the next getInstance builds a fresh
     * manager with an empty listener list.
     */
    private static WeituoLoginManager instance = null;

    public static synchronized WeituoLoginManager getInstance() {
        if (instance == null) {
            instance = new WeituoLoginManager();
        }
        return instance;
    }

    /**
     * Guards swapping the client and callback; the synchronized entry points lock this first and
     * then mLock, and removeLoginClient re-enters mLock, which Java monitors allow.
     */
    private final Object mLock = new Object();
    private WeituoLoginClient mWeituoLoginClient;
    /**
     * Account of the previous successful login, passed as srcAccount to listeners; null until the
     * first success.
     */
    private String mLastLoginAccountStr;
    /**
     * Set only by keepLoginWeiTuoOnBindingKey and handed to TokenManager.outUpdate on failure,
     * timeout and user cancel; it stays null if no keep-login has run.
     */
    private BaseAccount mLastKeepLoginBaseAccount;

    private WeituoLoginManager() {
    }

    /**
     * Releases the held client and drops it; with no client held it does nothing, so repeated
     * calls are harmless.
     */
    public void removeLoginClient() {
        synchronized (mLock) {
            if (mWeituoLoginClient != null) {
                mWeituoLoginClient.release();
                mWeituoLoginClient = null;
            }
        }
    }

    private WeituoLoginStatusCallBack mWeituoLoginStatusCallBack = null;
    private NotifyDialogDismissLister mDialogDismissLister;

    /**
     * The method lock on this means a result handler, which also locks this, cannot run until the
     * callback below has been stored, even if the client answers at once.
     */
    public synchronized void loginWeiTuo(WeituoLoginStatusCallBack weituoLoginStatusCallBack, TransLoginInfo loginInfo, int weituoAccountType, int loginType, WeituoYYBInfo yybInfo, int switchType, int showType) {
        Log.i("wt_login_", "WeituoLoginManager loginWeiTuo");
        synchronized (mLock) {
            // Releases any earlier client and clears its callback before the new one replaces it.
            cancelWeituoLogin();
            mWeituoLoginClient = new WeituoLoginClient();
            mWeituoLoginClient.loginWeiTuoWithContext(loginInfo, weituoAccountType, loginType, yybInfo);
            this.mWeituoLoginStatusCallBack = weituoLoginStatusCallBack;
        }
    }

    /**
     * Passes a null dismiss listener, which clears any listener left by an earlier login.
     */
    public void loginWeiTuo(WeituoLoginStatusCallBack weituoLoginStatusCallBack, TransLoginInfo loginInfo, int weituoAccountType, int loginType, int switchType, int showType) {
        Log.i("wt_login_", "WeituoLoginManager loginWeiTuo");
        loginWeiTuo(weituoLoginStatusCallBack, loginInfo, weituoAccountType, loginType, switchType, showType, null);
    }

    /**
     * The dismiss listener is set before the client starts, so a dialog shown while starting
     * already reports to it.
     */
    public synchronized void loginWeiTuo(WeituoLoginStatusCallBack weituoLoginStatusCallBack, TransLoginInfo loginInfo, int weituoAccountType, int loginType, int switchType, int showType, NotifyDialogDismissLister loginWeituoBackDialogCancleBtnClickListener) {
        Log.i("wt_login_", "WeituoLoginManager loginWeiTuo");
        synchronized (mLock) {
            cancelWeituoLogin();
            mWeituoLoginClient = new WeituoLoginClient();
            setDialogDismissListener(loginWeituoBackDialogCancleBtnClickListener);
            mWeituoLoginClient.loginWeiTuo(loginInfo, weituoAccountType, loginType);
            this.mWeituoLoginStatusCallBack = weituoLoginStatusCallBack;
        }
    }

    /**
     * Defaults isSave to false and isAuto to true.
     */
    public void loginWeiTuoOnBindingKey(WeituoLoginStatusCallBack weituoLoginStatusCallBack, BindingWTInfo bindingWTInfo, String password, int accountNatureType, int loginType, int switchType, int showType) {
        Log.i("wt_login_", "WeituoLoginManager loginWeiTuoOnBindingKey1");
        loginWeiTuoOnBindingKey(weituoLoginStatusCallBack, bindingWTInfo, password, accountNatureType, loginType, false, true, switchType, showType);
    }

    /**
     * Passes a null dismiss listener, clearing any earlier one.
     */
    public void loginWeiTuoOnBindingKey(WeituoLoginStatusCallBack weituoLoginStatusCallBack, BindingWTInfo bindingWTInfo, String password, int accountNatureType, int loginType, boolean isSave, boolean isAuto, int switchType, int showType) {
        Log.i("wt_login_", "WeituoLoginManager loginWeiTuoOnBindingKey1");
        loginWeiTuoOnBindingKey(weituoLoginStatusCallBack, bindingWTInfo, password, accountNatureType, loginType, isSave, isAuto, switchType, showType, null);
    }

    /**
     * Here the callback is stored before the client is created and started.
     */
    public synchronized void loginWeiTuoOnBindingKey(WeituoLoginStatusCallBack weituoLoginStatusCallBack, BindingWTInfo bindingWTInfo, String password, int accountNatureType, int loginType, boolean isSave, boolean isAuto, int switchType, int showType, NotifyDialogDismissLister dialogDismissNotifyListener) {
        Log.i("wt_login_", "WeituoLoginManager loginWeiTuoOnBindingKey2");
        synchronized (mLock) {
            cancelWeituoLogin();
            this.mWeituoLoginStatusCallBack = weituoLoginStatusCallBack;
            mWeituoLoginClient = new WeituoLoginClient();
            setDialogDismissListener(dialogDismissNotifyListener);
            mWeituoLoginClient.loginWeiTuoOnBindingKey(bindingWTInfo, password, loginType, accountNatureType, isSave, isAuto, switchType, showType);
        }
    }

    /**
     * 保持登录，进行重新登录
     *
     * @param weituoLoginStatusCallBack 回调
     * @param switchType                登录时状态对话框类型
     * @param showType                  状态对话框内容
     */

    public synchronized void keepLoginWeiTuoOnBindingKey(boolean isKeep,
                                            BaseAccount baseAccount, WeituoLoginStatusCallBack weituoLoginStatusCallBack, String password, int accountNatureType, int loginType, boolean isSave,
                                            boolean isAuto, int switchType, int showType,
                                            NotifyDialogDismissLister dialogDismissNotifyListener) {
        // Keep-login tokens from TokenManager are tried first; the regular binding from
        // YKBindingAccountsManager is the fallback.
        String userId = MiddlewareProxy.getUserId();
        BindingWTInfo bindingWTInfo = TokenManager.getInstance().getBindingWTInfoWithAccountByKeepLogin
                (userId, baseAccount);
        if (bindingWTInfo == null) {
            bindingWTInfo = YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount
                    (userId, baseAccount);
        }
        // With no binding found, the method returns without cancelling the current login and
        // without calling the callback.
        if (bindingWTInfo == null) {
            return;
        }
        HexinCBASUtil.sendFunctionPointsCBAS("g_baochidenglu");
        // Stored outside mLock; later failure, timeout and cancel paths pass it to outUpdate.
        mLastKeepLoginBaseAccount = baseAccount;
        synchronized (mLock) {
            cancelWeituoLogin();
            this.mWeituoLoginStatusCallBack = weituoLoginStatusCallBack;
            mWeituoLoginClient = new WeituoLoginClient();
            setDialogDismissListener(dialogDismissNotifyListener);
            mWeituoLoginClient.keepLoginWeiTuoOnBindingKey(isKeep,
                    bindingWTInfo, password, loginType, accountNatureType, isSave, isAuto, switchType, showType);
        }
    }

    /**
     * After this, results from the client find no callback, so only the status listeners are still
     * notified.
     */
    public void cancelWeituoLogin() {
        synchronized (mLock) {
            removeLoginClient();
            mWeituoLoginStatusCallBack = null;
        }
    }

    /**
     * Plain unsynchronized setter; a later login that passes null replaces it.
     */
    public void setDialogDismissListener(NotifyDialogDismissLister lister) {
        this.mDialogDismissLister = lister;
    }

    /**
     * Only drops the reference; the old instance's client, timer and dialog are not released here.
     */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Listeners get (previous, new) account first, then the client is released and the callback
     * detached so it runs at most once. Example: previous "A", new "B" gives listeners ("A","B")
     * and leaves the field at "B". Account state is saved only when a callback was present. A null
     * loginData returns early, leaving the client held.
     */
    public synchronized void weituoLoginSuccess(StuffBaseStruct stuff, String wtid, String qsData, TransLoginInfo loginData, int loginType, int type, WeituoYYBInfo yybInfo) {
        if (loginData == null) {
            return;
        }
        handleWeituoLoginSuccessEvent(mLastLoginAccountStr, loginData.strAccount);
        removeLoginClient();
        WeituoLoginStatusCallBack callBack = mWeituoLoginStatusCallBack;
        mWeituoLoginStatusCallBack = null;
        if (callBack != null) {
            saveState(wtid, qsData, loginData, loginType, yybInfo);
            callBack.handleReceiveData(stuff, loginData);
            callBack.onWeituoLoginSuccess(wtid, qsData, loginData);
        }
        mLastLoginAccountStr = loginData.strAccount;
    }

    public synchronized void weituoBindingLoginSuccess(StuffBaseStruct stuff, BindingWTInfo bindingWTInfo, int type) {
        if (bindingWTInfo == null) {
            return;
        }
        // TokenInfo bindings come from keep-login and skip the encryption check below.
        if (bindingWTInfo instanceof TokenInfo) {
            // 保持登录
        } else {
            // 绑定登录
            int status = SixPassportEncryptModel.getInstance().getStatus();
            // Status 1 starts a SixPassportEncryptClient request and status 3 deletes the current
            // user's record; any other status does nothing.
            if (status == 1) {
                // 去加密
                SixPassportEncryptClient encryptClient = new SixPassportEncryptClient();
                encryptClient.request();
            } else if (status == 3) {
                // 去解密
                SixPassportEncryptModel.getInstance().delete(MiddlewareProxy.getUserId());
            }
        }
        // Listeners are told before the client is released and the callback taken, matching
        // weituoLoginSuccess.
        handleWeituoLoginSuccessEvent(mLastLoginAccountStr, bindingWTInfo.account);
        removeLoginClient();
        WeituoLoginStatusCallBack callBack = mWeituoLoginStatusCallBack;
        mWeituoLoginStatusCallBack = null;
        if (callBack != null) {
            saveBindingAccountState(bindingWTInfo);
            // Binding logins bring no TransLoginInfo, so one is built from the account, its nature
            // type and its account type as a string; the callback gets a null wtid and the
            // binding's qsid.
            TransLoginInfo loginInfo = new TransLoginInfo(bindingWTInfo.account);
            loginInfo.accountNatureType = bindingWTInfo.accountNatureType;
            loginInfo.strAccountType = String.valueOf(bindingWTInfo.accountType);
            callBack.handleReceiveData(stuff, loginInfo);
            callBack.onWeituoLoginSuccess(null, bindingWTInfo.qsid, loginInfo);
        }
        mLastLoginAccountStr = bindingWTInfo.account;

    }

    /**
     * Unlike the success paths, the callback stays set while it runs and is cleared only
     * afterwards. A null mLastKeepLoginBaseAccount is still passed to outUpdate.
     */
    public synchronized void weituoLoginFaild(StuffBaseStruct stuff, String wtid, String qsData, TransLoginInfo loginData, int type) {
        handleWeituoLoginFailEvent();
        removeLoginClient();
        TokenManager.getInstance().outUpdate(mLastKeepLoginBaseAccount);
        if (mWeituoLoginStatusCallBack != null) {
            mWeituoLoginStatusCallBack.onWeituoLoginFaild(wtid, qsData, loginData);
            mWeituoLoginStatusCallBack.handleReceiveData(stuff, loginData);
        }
        mWeituoLoginStatusCallBack = null;
        // Type 2 sends message 3 to the switch manager and logs the last account in again; types 1
        // and 5 send message 7; any other type stops here.
        if (type == 2) {
            WeituoSwitchAccountManager.getInstance().mHandler.sendEmptyMessage(3);
            WeituoSwitchAccountManager.getInstance().reloginLastAccount(false, false);
        } else if (type == 1 || type == 5) {
            WeituoSwitchAccountManager.getInstance().mHandler.sendEmptyMessage(7);
        }

    }

    /**
     * Updates only an account WeituoAccountManager already knows by account, type and nature; an
     * unknown binding account is not added.
     */
    protected void saveBindingAccountState(BindingWTInfo bindingWTInfo) {
        if (bindingWTInfo != null) {
            BaseAccount accountforLogin = WeituoAccountManager.getInstance().getAccountByAccountInfo(bindingWTInfo.account, String.valueOf(bindingWTInfo.accountType), bindingWTInfo.accountNatureType);
            if (accountforLogin != null) {
                accountforLogin.bindingLoginSuccess();
                accountforLogin.setIsBindingLoginSucc(true);
                WeituoAccountManager.getInstance().saveYybInfoToUdataAndLocal();
                WeituoAccountManager.getInstance().removeMoniLoginState();
            }
        }
    }

    /**
     * loginType 5 always builds a new AccountMoni with fixed wtid and qsid strings and isMoni set,
     * replacing the manager's moni account; the cast relies on the factory returning AccountMoni
     * for nature type 5.
     */
    protected void saveState(String wtid, String qsid, TransLoginInfo loginInfo, int loginType, WeituoYYBInfo yybInfo) {
        if (loginType == 5) {
            WeituoAccountManager instance = WeituoAccountManager.getInstance();
            WeituoYYBInfo weituoYYBInfo = new WeituoYYBInfo();
            weituoYYBInfo.wtid = "555";
            weituoYYBInfo.qsid = "56";
            AccountMoni account = (AccountMoni) BaseAccount.generateAccountByAccountNatureType(5);
            account.loginSuccess();
            account.setAccount(loginInfo.strAccount);
            account.setSynccc(loginInfo.isSyncc);
            weituoYYBInfo.addAccount(account);
            weituoYYBInfo.yybname = loginInfo.strYYBName;
            weituoYYBInfo.qsname = loginInfo.strQsName;
            weituoYYBInfo.isMoni = true;
            account.setWeituoYYBInfo(weituoYYBInfo);
            instance.setMoniAccount(account);
        } else {
            // 登录成功保存账户状态
            WeituoYYBInfo weituoYYBInfo = WeituoAccountManager.getInstance().getYYBInfoAutoJudgeZZType(wtid, qsid);
            if (weituoYYBInfo == null && yybInfo != null) {
                weituoYYBInfo = yybInfo;
            }
            if (weituoYYBInfo != null) {
                BaseAccount account = WeituoAccountManager.getInstance()
                        .getAccountByAccountInfo(loginInfo.strAccount,
                                loginInfo.strAccountType, loginType);// 之前登陆过该账户
                // An account seen before is reused so its stored fields are updated in place;
                // otherwise a new one is generated by nature type, and if that also gives null
                // nothing is saved.
                if (account == null) {
                    account = BaseAccount.generateAccountByAccountNatureType(loginType);
                }
                if (account == null) {
                    return;
                }
                account.setSaveComPWD(loginInfo.isSavePwdTX);
                account.setAccount(loginInfo.strAccount);
                account.setComPWDText(loginInfo.strPwdTX);
                account.setAccountType(loginInfo.strAccountType);
                account.setPWDText(loginInfo.strPwdJY);
                account.setDynamicPWDText(loginInfo.strDynamicToken);
                account.setAccountNatureType(loginType);
                account.setQsId(weituoYYBInfo.qsid);
                account.setWtId(weituoYYBInfo.wtid);
                // Needs setAccountType above to have run first, since the type name is looked up
                // from the account type just set.
                account.setAccountTypeName(weituoYYBInfo.getAccountTypeText(account.getAccountType()));
                account.loginSuccess();
                WeituoAccountManager.getInstance().removeMoniLoginState();
                // For a two-step margin account the margin sub-account is created if missing, its
                // credentials are copied and it is marked logged in.
                if (account instanceof AccountRZRQStepTwo) {
                    if (((AccountRZRQStepTwo) account).getRzrqAccount() == null) {
                        ((AccountRZRQStepTwo) account).setRzrqAccount(new RzrqAccount());
                    }
                    ((AccountRZRQStepTwo) account).getRzrqAccount().setRzrqAccount(loginInfo.strRzrqAccount);
                    ((AccountRZRQStepTwo) account).getRzrqAccount().setRzrqPwd(loginInfo.strRzrqPwd);
                    ((AccountRZRQStepTwo) account).getRzrqAccount().rzrqLoginSuccess();
                    // 将融资融券账号与普通账号绑定
                    String rzrqChildAccount = RZRQUserDataManager.getInstance().getUserRzrqAccountWithWeituoAccount(HexinApplication.getHxApplication(), account.getAccount());
                    // The margin account is bound to the main account only when no mapping exists
                    // yet, so an existing mapping is kept.
                    if (TextUtils.isEmpty(rzrqChildAccount)) {
                        RZRQUserDataManager.getInstance().setUserRzrqAccountWithWeituoAccount(account.getAccount(), loginInfo.strRzrqAccount);
                    }
                }
                // Links the account and YYB info both ways before registering the account with the
                // manager.
                weituoYYBInfo.addAccount(account);
                account.setWeituoYYBInfo(weituoYYBInfo);
                WeituoAccountManager.getInstance().addAccount(account);
            }
        }
    }

    /**
     * A listener already in the list is not added again, so each is notified once per event.
     */
    public void addWeituoLoginStatusListener(WeituoLoginStatusListener loginStatusListener) {
        if (mWeituoLoginStatusListeners != null) {
            if (!mWeituoLoginStatusListeners.contains(loginStatusListener)) {
                mWeituoLoginStatusListeners.add(loginStatusListener);
            }
        }
    }

    public void removeWeituoLoginStatusListener(WeituoLoginStatusListener loginStatusListener) {
        if (mWeituoLoginStatusListeners != null) {
            mWeituoLoginStatusListeners.remove(loginStatusListener);
        }
    }

    /**
     * Iterates the live list and calls each listener in the order it was added.
     */
    public void handleWeituoLoginSuccessEvent(String srcAccount, String distAccount) {
        if (mWeituoLoginStatusListeners != null) {
            for (WeituoLoginStatusListener loginStatusListener : mWeituoLoginStatusListeners) {
                loginStatusListener.handleLoginSuccssEvent(srcAccount, distAccount);
            }
        }
    }

    public void handleWeituoLoginFailEvent() {
        if (mWeituoLoginStatusListeners != null) {
            for (WeituoLoginStatusListener loginStatusListener : mWeituoLoginStatusListeners) {
                loginStatusListener.handleLoginFailEvent();
            }
        }
    }

    private List<WeituoLoginStatusListener> mWeituoLoginStatusListeners = new ArrayList<>();
    //登陆超时定时器
    private Timer mWtlgTimer;
    /**
     * Pending login timeout; non-null means a timeout is armed and not yet cancelled.
     */
    private TimerTask mWtlgTimerTask;
    /**
     * Only one waiting dialog is held; each show dismisses the previous one first.
     */
    private Dialog mWaitingDialog = null;

    /**
     * Nothing happens, neither dialog nor timer, unless both wtid and qsid are non-empty. An
     * already armed task is stopped and recorded as exception (2, -1); its stop runnable is posted
     * to the main Looper before the one below, so the old task is cancelled and cleared before the
     * new task is assigned.
     */
    public void startTimerTask(int switchType, int showType, String wtid, String qsid) {
        if (TextUtils.isEmpty(wtid) || TextUtils.isEmpty(qsid)) {
            return;
        }
        if (mWtlgTimerTask != null) {
            stopWtlTimerTask();
            MiddlewareProxy.recordWeituoException(2, -1);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                mWtlgTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer thread after 22000 ms, that is 22 seconds, unless
                        // stopWtlTimerTask cancels it first.
                        TokenManager.getInstance().outUpdate(mLastKeepLoginBaseAccount);
                        onTimeOutArraive();
                    }
                };
                showWaitingDialog(switchType, showType, wtid, qsid);
                // The Timer and its thread are created once and reused until clearTimerResource
                // cancels them.
                if (mWtlgTimer == null) {
                    mWtlgTimer = new Timer("timer_WeituoLogin");
                }
                if (mWtlgTimer != null && mWtlgTimerTask != null) {
                    mWtlgTimer.schedule(mWtlgTimerTask, 22000L);
                }
            }
        });

    }

    /**
     * Strings are read on the calling thread and the dialog is built on the main thread. With no
     * current activity nothing happens, so the client is not failed either; otherwise exception
     * (3, -1) is recorded, the client is failed and then the one-button dialog is shown.
     */
    public void onTimeOutArraive() {
        final String title = HexinApplication.getHxApplication().getResources().getString(R.string.logind_fail);
        final String content = HexinApplication.getHxApplication().getResources().getString(R.string.weituo_login_timeout);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                Activity activity = MiddlewareProxy.getCurrentActivity();
                if (activity != null) {
                    String okTxt = HexinApplication.getHxApplication().getResources().getString(R.string.button_ok);
                    final Dialog dialog = DialogFactory.getOneBtnDialog(activity, title, content, okTxt);
                    Button button = (Button) dialog.findViewById(R.id.ok_btn);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    MiddlewareProxy.recordWeituoException(3, -1);
                    if (mWeituoLoginClient != null) {
                        mWeituoLoginClient.loginFailed(null);
                    }
                    dialog.show();
                }
            }
        });
    }

    /**
     * Cancelling the Timer discards any scheduled task and ends its thread; the next
     * startTimerTask creates a new Timer.
     */
    public void clearTimerResource() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (mWtlgTimer != null) {
                    mWtlgTimer.cancel();
                    mWtlgTimer.purge();
                    mWtlgTimer = null;
                }
            }
        });
    }

    /**
     * Done on the main thread so it runs after any pending show posted by startTimerTask. A dialog
     * that is not showing stays referenced, and cancelling the task keeps it from firing if it has
     * not run yet.
     */
    public void stopWtlTimerTask() {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
                        mWaitingDialog.dismiss();
                        mWaitingDialog = null;
                    }
                    if (mWtlgTimerTask != null) {
                        mWtlgTimerTask.cancel();
                        mWtlgTimerTask = null;
                    }
                }
            });

        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    /**
     * @param switchType 状态对话框类型 2-无文字提示的等待框，1-带文字提示的对话框
     * @param showType   状态对话框内容，1-正在登录*******，2-正在切换到*******
     */
    private void showWaitingDialog(int switchType, int showType,
                                   String wtid, String qsid) {
        // switchType 2 shows a plain spinner and 1 a dialog with text; any other value shows
        // nothing, though the timeout is still armed.
        if (switchType == 2) {
            showNoTipsDialog();
        } else if (switchType == 1) {
            String message = getTipMessage(showType, wtid, qsid);
            if (message != null) {
                showTipsDialog(message);
            }
        }
    }

    /**
     * 获取提示框文字提示内容。
     *
     * @param showType 1-正在登录*******，2-正在切换到*******
     */
    private String getTipMessage(int showType, String strWtname, String strQsname) {
        // Returns null when either name is empty or showType is neither 1 nor 2, and then no tips
        // dialog is shown.
        if (TextUtils.isEmpty(strWtname) || TextUtils.isEmpty(strQsname)) {
            return null;
        }
        String message = null;
        if (showType == 1) {
            message = WeiTuoUtil.getWeiTuoLoginTipMessage(strWtname, strQsname);
        } else if (showType == 2) {
            message = WeiTuoUtil.getWeiTuoChangeAccountTipMessage(strWtname, strQsname);
        }
        return message;
    }

    /**
     * 显示不带文字提示的登录框。
     */
    private void showNoTipsDialog() {
        // Dismisses any earlier dialog so only one stays on screen.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
        try {
            Activity activity = MiddlewareProxy.getCurrentActivity();
            if (activity != null) {
                mWaitingDialog = new HXProgressDialog(activity, R.style.HXNoMessageDialogStyle);
                mWaitingDialog.show();
            }
        } catch (Exception e) {
            // If creating or showing fails, a half-built HXProgressDialog is removed and the
            // reference cleared, so later dismiss calls skip it.
            if (mWaitingDialog != null) {
                if (mWaitingDialog instanceof HXProgressDialog) {
                    ((HXProgressDialog) mWaitingDialog).onRemove();
                }
            }
            mWaitingDialog = null;
            Log.printStackTrace(e);
        }
    }

    private void showTipsDialog(String message) {
        HexinCBASUtil.sendFunctionPointsCBAS("jiaoyi.duozhanghu.dengluzhong");
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
        final Activity activity = MiddlewareProxy.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The inflated view must be an HXProgressDialogWithCloseBtn; createDialog may return null,
        // and then no dialog is shown.
        final HXProgressDialogWithCloseBtn processDialogWithCloseBtn = (HXProgressDialogWithCloseBtn) LayoutInflater.from(activity).inflate(R.layout.dialog_view_with_close, null);
        processDialogWithCloseBtn.setDialogContent(message, true);
        mWaitingDialog = HXProgressDialogWithCloseBtn.createDialog(processDialogWithCloseBtn);
        if (mWaitingDialog == null) {
            return;
        }
        // Any dismissal releases the current client and notifies the dismiss listener, then hides
        // the inner view.
        mWaitingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mWeituoLoginClient != null) {
                    mWeituoLoginClient.release();
                }
                if (mDialogDismissLister != null) {
                    mDialogDismissLister.onDialogDismiss();
                }
                processDialogWithCloseBtn.hideDialogView();
            }
        });
        mWaitingDialog.show();
        // The close button dismisses the dialog, which runs the dismiss listener above, then
        // records the cancel event, drops the login and its callback, and calls outUpdate on the
        // last keep-login account.
        processDialogWithCloseBtn.showWaitingView(new HXProgressDialogWithCloseBtn.Callback() {
            @Override
            public void onCancel() {
                mWaitingDialog.dismiss();
                HexinCBASUtil.sendFunctionPointsCBAS("jiaoyi.duozhanghu.dengluzhong.quxiao");
                WeituoLoginManager.getInstance().cancelWeituoLogin();
                TokenManager.getInstance().outUpdate(mLastKeepLoginBaseAccount);
            }
        });
    }
}
