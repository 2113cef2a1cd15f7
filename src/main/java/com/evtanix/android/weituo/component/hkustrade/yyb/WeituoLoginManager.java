/*
 * Drives trading-account login through two separate routes and reports the outcome to callers. In
 * the first route, the callback-based loginWeiTuo, keepLoginWeiTuoOnBindingKey and
 * loginWeiTuoOnBindingKey overloads hand the work to a fresh WeituoLoginClient and store a
 * WeituoLoginStatusCallBack. weituoLoginSuccess, weituoBindingLoginSuccess or weituoLoginFaild
 * later invoke that callback and clear it, while startTimerTask shows a waiting dialog and arms a
 * 22-second timeout. In the second route, the listener-based loginWeiTuo builds a binary packet
 * with buildRequestBuffer, sends it through MiddlewareProxy and arms a 20-second timeout; receive
 * then turns the reply into loginSuccess or loginFailed, and both reset their state through
 * clearInfo. Both routes share the single instance, the one Timer and the one pending TimerTask,
 * so arming either timeout replaces whatever task was pending.
 */
package com.evtanix.android.weituo.component.hkustrade.yyb;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.ui.NetWorkClinet;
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
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.RzrqAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.exception.handler.ExceptionHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 香港US交易用于发起登陆
 */
public class WeituoLoginManager implements NetWorkClinet {

    // 登陆成功更新yybinfo
    public static final int LOGINTYPE_RELOGIN = 1;

    // 登陆成功切号
    public static final int LOGINTYPE_SWITCH = 2;

    /**
     * Login type for the listener route under which loginSuccess posts no message to
     * HkUsYYBInfoManager's handler, and loginFailed posts none either.
     */
    public static final int LOGINTYPE_RELOGIN_LOGOUTMONI = 3;

    /**
     * Lazily created by getInstance and dropped by destroyInstance; buildRequestBuffer,
     * TransReloginInfo creation and getInstanceid all go through this static reference.
     */
    private static WeituoLoginManager instance;

    /**
     * Number of parameter entries buildRequestBuffer writes, and the value of the packet's first
     * byte.
     */
    private static final int ACTUAL_PARAM_COUNT = 11;

    /**
     * Serialises creating, starting and removing mWeituoLoginClient, so a cancel can't interleave
     * with the set-up of a new client.
     */
    private final Object mLock = new Object();
    
    /**
     * Created on first use by either loginWeiTuo or startTimerTask, and only cancelled and nulled
     * by clearTimerResource.
     */
    protected Timer mWtlgTimer;

    /**
     * At most one timeout is pending. It is either the 20-second task that calls loginFailed or
     * the 22-second task that calls onTimeOutArraive.
     */
    protected TimerTask mWtlgTimerTask;

    // 登陆状态回调
    private WeituoLoginStateListener mWeituoLoginStateListener = null;

    // 登陆的账号
    private String mAccount = null;

    /**
     * Holds the iZjzh argument of the listener-based loginWeiTuo as decimal text, for example 0
     * becomes "0".
     */
    private String mAccountType = null;

    // 账号的营业部信息
    private HkUsYYBInfo mHkUsYYBInfo = null;

    // 是否在登录中
    private boolean isLogin = false;

    // 登录类型：重新登录，切号，重新登录但不离线模拟
    private int mLoginType = LOGINTYPE_SWITCH;

    /**
     * Client for the callback route. Each login overload replaces it, and removeLoginClient clears
     * its info and nulls it.
     */
    private WeituoLoginClient mWeituoLoginClient;

    /**
     * Waiting dialog shown by showTipsDialog or showNoTipsDialog. Whichever shows next first
     * dismisses the one still showing.
     */
    private Dialog mWaitingDialog;

    /**
     * Notified from the tips dialog's dismiss listener. Each callback-route overload sets it,
     * possibly to null.
     */
    private NotifyDialogDismissLister mDialogDismissLister;

    /**
     * Account from the last keep-login attempt. It is passed to TokenManager.outUpdate on failure,
     * on the 22-second timeout and when the user cancels the tips dialog.
     */
    private BaseAccount mLastKeepLoginBaseAccount;

    /**
     * Called when the tips dialog closes, whether the close comes from the cancel button or from
     * anything else that dismisses it.
     */
    public interface NotifyDialogDismissLister {
        void onDialogDismiss();
    }

    /**
     * Broadcast listeners. handleWeituoLoginSuccessEvent and handleWeituoLoginFailEvent call every
     * registered entry in list order.
     */
    public interface WeituoLoginStatusListener {
        void handleLoginSuccssEvent(String lastLoginAccount, String currentAccount);

        void handleLoginFailEvent();
    }

    /**
     * One-shot listener for the listener-based loginWeiTuo. loginSuccess or loginFailed call it,
     * and clearInfo then drops it.
     */
    public interface WeituoLoginStateListener {
        void onWeituoLoginFaild(String wtid, String qsid, String account, String accountType);

        void onWeituoLoginSuccess(String wtid, String qsid, String account, String accountType);
    }

    /**
     * Account of the previous successful callback-route login, handed to success listeners as
     * lastLoginAccount before being overwritten.
     */
    private String mLastLoginAccountStr;

    private List<WeituoLoginStatusListener> mWeituoLoginStatusListeners = new ArrayList<WeituoLoginStatusListener>();

    /**
     * 委托登录后保存账号信息的回调
     */
    private WeituoLoginStatusCallBack mWeituoLoginStatusCallBack = null;

    /**
     * Stored per login attempt and invoked at most once. The success and failure handlers null it
     * afterwards, and cancelWeituoLogin nulls it without calling it.
     */
    public interface WeituoLoginStatusCallBack {
        /**
         * weituo login success callback
         * 
         * @param wtid
         * @param qsid
         * @param data
         */
        void onWeituoLoginSuccess(String wtid, String qsid, TransLoginInfo data);

        /**
         * weituo login fail callback
         * 
         * @param wtid
         * @param qsid
         * @param data
         */
        void onWeituoLoginFaild(String wtid, String qsid, TransLoginInfo data);

        /**
         * 登陆虚拟账户是返回需要取到账的信息
         * 
         * @param stuff
         * @param transReloginInfo
         */
        void handleReceiveData(StuffBaseStruct stuff, TransLoginInfo transReloginInfo);

    }

    /**
     * 用于重新登陆的账户和营业部信息
     */
    public class TransReloginInfo {
        // 帐号
        public String strAccount;

        // 交易密码
        public String strPwdJY;

        // 通讯密码
        public String strPwdTX;

        // 营业部代码 分支行
        public String strYyb;

        // 帐号类型
        public String strAccountType;

        // 动态口令
        public String strDynamicToken;

        // yybinfo
        public String yybinfo;

        // 手机号
        public String phoneNum;

        /**
         * Only copies its arguments. As an inner class it must be created through an outer
         * instance, which loginWeiTuo does with instance.new.
         */
        public TransReloginInfo(String strAccount, String strPwdJY, String strPwdTX, String strYyb,
                String strAccountType, String strDynamicToken, String yybinfo, String phoneNum) {
            super();
            this.strAccount = strAccount;
            this.strPwdJY = strPwdJY;
            this.strPwdTX = strPwdTX;
            this.strYyb = strYyb;
            this.strAccountType = strAccountType;
            this.strDynamicToken = strDynamicToken;
            this.yybinfo = yybinfo;
            this.phoneNum = phoneNum;
        }

    }

    /**
     * 单例
     */
    public static synchronized WeituoLoginManager getInstance() {
        // The method is synchronized, so concurrent first calls still create just one manager.
        if (instance == null) {
            instance = new WeituoLoginManager();
        }
        return instance;
    }

    /**
     * 销毁单例
     */
    public static synchronized void destroyInstance() {
        // After this call the next getInstance builds a new manager whose fields are all back at
        // their defaults.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Same as the next overload with no dialog-dismiss listener.
     */
    public void loginWeiTuo(WeituoLoginStatusCallBack callBack, TransLoginInfo reloginInfo, int accountType,
            int qsid, int loginSaveType, int logMenu) {

        Log.i("wt_login_", "WeituoLoginManager loginWeiTuo");
        loginWeiTuo(callBack, reloginInfo, accountType, qsid, loginSaveType, logMenu, null);
    }

    /**
     * Locks this and then mLock, and cancelWeituoLogin takes both again re-entrantly. The previous
     * client is cleared and its callback dropped before a new client starts, so a late reply from
     * an older attempt finds no callback. Here the callback is stored only after the client call
     * returns.
     */
    public synchronized void loginWeiTuo(WeituoLoginStatusCallBack callBack, TransLoginInfo reloginInfo, int accountType,
            int qsid, int loginSaveType, int logMenu, NotifyDialogDismissLister lister) {

        Log.i("wt_login_", "WeituoLoginManager loginWeiTuo");
        synchronized (mLock) {
            cancelWeituoLogin();
            mWeituoLoginClient = new WeituoLoginClient();
            setDialogDismissListener(lister);
            mWeituoLoginClient.loginWeiTuo(reloginInfo, accountType, qsid, loginSaveType, logMenu);
            mWeituoLoginStatusCallBack = callBack; // 当登陆成功的时候调用
        }
    }

    /**
     * 重新登陆套餐虚拟账户
     * 
     * @param listener
     * @param strPwdTX
     * @param iJsType
     * @param iZjzh
     * @param yyzhpswd
     * @param account
     * @param jypswd
     * @param yybInfo
     * @param type
     */
    public int loginWeiTuo(WeituoLoginStateListener listener, String strPwdTX, int iJsType, int iZjzh,
            String yyzhpswd, String account, String jypswd, HkUsYYBInfo yybInfo, int type) {

        // A second call while a direct request is outstanding is refused with 1. isLogin is only
        // reset by clearInfo inside loginSuccess or loginFailed.
        if (isLogin) {
            return 1;
        }
        // Return codes: 0 means sent, 1 means already logging in, 2 means no HkUsYYBInfoManager
        // and 3 means no yybInfo. On 2 or 3 nothing is stored and no request is sent.
        StringBuilder infoBuilder = new StringBuilder();
        HkUsYYBInfoManager weituoInfoManager = HkUsYYBInfoManager.getInstance();
        if (weituoInfoManager == null) {
            ExceptionHandler.postCBASErrorMsg("2.3 loginWeiTuo error weituoInfoManager is null");
            return 2;
        }

        if (yybInfo == null) {
            ExceptionHandler.postCBASErrorMsg("2.3 loginWeiTuo error yybInfo is null");
            return 3;
        }
        // Builds the yybinfo field as four values, each followed by '#'. For example, wtid "A",
        // qsid "B", dtkltype "C" and zztype "D" give "A#B#C#D#".
        infoBuilder.append(yybInfo.wtid);
        infoBuilder.append("#");
        infoBuilder.append(yybInfo.qsid);
        infoBuilder.append("#");
        infoBuilder.append(yybInfo.dtkltype);
        infoBuilder.append("#");
        infoBuilder.append(yybInfo.zztype);
        infoBuilder.append("#");

        // This state is what loginSuccess and loginFailed read later. Both calls require listener,
        // yybInfo and account to be non-null before the listener is called.
        mWeituoLoginStateListener = listener;
        mAccount = account;
        mAccountType = iZjzh + "";
        mHkUsYYBInfo = yybInfo;
        mLoginType = type;

        // Maps the arguments onto packet fields: iJsType goes in the strYyb slot, iZjzh in the
        // account-type slot, yyzhpswd in the dynamic-token slot, and the phone number is null.
        TransReloginInfo info = instance.new TransReloginInfo(account, jypswd, strPwdTX, iJsType + "", iZjzh + "",
                yyzhpswd, infoBuilder.toString(), null);

        // Sends "1" in the qsid position and this manager's queue id as instanceid. That id is -1
        // if the queue is full.
        byte[] buffer = instance.buildRequestBuffer(info.strAccount, info.strPwdJY, info.strPwdTX, info.strYyb,
                info.strAccountType, info.strDynamicToken, info.yybinfo, getInstanceid() + "", "1", info.phoneNum);

        // Set before sending, so any reply that reaches receive finds a login in progress.
        isLogin = true;
        MiddlewareProxy.request(2602, 1803, 70024, buffer, 0, buffer.length, false, false, true);

        // The timer is shared with startTimerTask, and a pending task from either route is
        // cancelled before the new one is scheduled.
        if (mWtlgTimer == null) {
            mWtlgTimer = new Timer("timer_WeituoLogin");
        }

        if (mWtlgTimerTask != null) {
            stopWtlTimerTask();
        }

        // If no reply arrives within 20 seconds, loginFailed runs on the timer thread. If a reply
        // already ended the login, isLogin is false and loginFailed returns at once.
        mWtlgTimerTask = new TimerTask() {

            @Override
            public void run() {
                loginFailed();
            }
        };

        mWtlgTimer.schedule(mWtlgTimerTask, 20 * 1000);

        return 0;
    }

    /**
     * Uses the binding info saved for keep-login first and falls back to the account's binding
     * record. If neither exists, it returns without touching the current client, the callback or
     * mLastKeepLoginBaseAccount.
     */
    public synchronized void keepLoginWeiTuoOnBindingKey(boolean isChangeCurrentAccount, BaseAccount baseAccount,
            WeituoLoginStatusCallBack callBack, String pwd, int jsType, int pwdType, boolean isRemove,
            boolean isAutoLogin, int loginSaveType, int logMenu, NotifyDialogDismissLister lister) {

        BindingWTInfo info = TokenManager.getInstance().getBindingWTInfoWithAccountByKeepLogin(
                MiddlewareProxy.getUserId(), baseAccount);
        if (info == null) {
            info = YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(MiddlewareProxy.getUserId(),
                    baseAccount);
        }
        if (info == null) {
            return;
        }
        // This point and the one below are reached only once binding info has been found. The
        // account is remembered before the client starts, so a later failure, timeout or cancel
        // can hand it to TokenManager.outUpdate.
        HexinCBASUtil.sendFunctionPointsCBAS("g_baochidenglu");
        mLastKeepLoginBaseAccount = baseAccount;
        // Unlike the first loginWeiTuo overload, the callback is stored before the client starts.
        synchronized (mLock) {
            cancelWeituoLogin();
            mWeituoLoginStatusCallBack = callBack; // 当登陆成功的时候调用
            mWeituoLoginClient = new WeituoLoginClient();
            setDialogDismissListener(lister);
            mWeituoLoginClient.keepLoginWeiTuoOnBindingKey(isChangeCurrentAccount, info, pwd, pwdType, jsType,
                    isRemove, isAutoLogin, loginSaveType, logMenu);
        }
    }

    /**
     * Defaults to isRemove false and isAutoLogin true with no dismiss listener.
     */
    public void loginWeiTuoOnBindingKey(WeituoLoginStatusCallBack callBack, BindingWTInfo info, String pwd,
            int jsType, int pwdType, int loginSaveType, int logMenu) {
        Log.i("wt_login_", "WeituoLoginManager loginWeiTuoOnBindingKey1");
        loginWeiTuoOnBindingKey(callBack, info, pwd, jsType, pwdType, false, true, loginSaveType, logMenu);
    }

    /**
     * Same as the full overload with no dismiss listener.
     */
    public void loginWeiTuoOnBindingKey(WeituoLoginStatusCallBack callBack, BindingWTInfo info, String pwd,
            int jsType, int pwdType, boolean isRemove, boolean isAutoLogin, int loginSaveType, int logMenu) {
        Log.i("wt_login_", "WeituoLoginManager loginWeiTuoOnBindingKey1");
        loginWeiTuoOnBindingKey(callBack, info, pwd, jsType, pwdType, isRemove, isAutoLogin, loginSaveType, logMenu,
                null);
    }

    /**
     * Replaces any running client and callback under both locks, then starts a binding-key login
     * on the new client.
     */
    public synchronized void loginWeiTuoOnBindingKey(WeituoLoginStatusCallBack callBack, BindingWTInfo info, String pwd,
            int jsType, int pwdType, boolean isRemove, boolean isAutoLogin, int loginSaveType, int logMenu,
            NotifyDialogDismissLister lister) {
        Log.i("wt_login_", "WeituoLoginManager loginWeiTuoOnBindingKey2");
        synchronized (mLock) {
            cancelWeituoLogin();
            mWeituoLoginStatusCallBack = callBack; // 当登陆成功的时候调用
            mWeituoLoginClient = new WeituoLoginClient();
            setDialogDismissListener(lister);
            mWeituoLoginClient.loginWeiTuoOnBindingKey(info, pwd, pwdType, jsType, isRemove, isAutoLogin,
                    loginSaveType, logMenu);
        }
    }

    /**
     * A null argument just removes the current listener, and the dismiss handler checks for null
     * before calling it.
     */
    public void setDialogDismissListener(NotifyDialogDismissLister listener) {
        mDialogDismissLister = listener;
    }

    /**
     * 绑定登录成功回调
     */
    public synchronized void weituoBindingLoginSuccess(StuffBaseStruct stuffBaseStruct, BindingWTInfo info, int accountType) {
        // With null info, nothing is notified and the stored callback and client stay in place.
        if (info == null) {
            return;
        }
        // For binding info that isn't a TokenInfo, status 1 of SixPassportEncryptModel triggers a
        // new SixPassportEncryptClient request and status 3 deletes that model's data for the
        // current user. Any other status does nothing.
        if (!(info instanceof TokenInfo)) {
            SixPassportEncryptModel model = SixPassportEncryptModel.getInstance();
            int status = model.getStatus();
            if (status == 1) {
                SixPassportEncryptClient client = new SixPassportEncryptClient();
                client.request();
            } else if (status == 3) {
                SixPassportEncryptModel.getInstance().delete(MiddlewareProxy.getUserId());
            }
        }
        // Listeners receive the previous account first, because mLastLoginAccountStr is only
        // updated at the end of this method.
        handleWeituoLoginSuccessEvent(mLastLoginAccountStr, info.account);
        // The client is discarded on success, so a late timeout reaching onTimeOutArraive finds
        // mWeituoLoginClient null.
        removeLoginClient();
        if (mWeituoLoginStatusCallBack != null) {
            // Account state is saved only when a callback is waiting, and it is saved before the
            // callback runs, so the callback sees the updated accounts.
            saveBindingAccountState(info);
            TransLoginInfo data = new TransLoginInfo(info.account);
            data.accountNatureType = info.accountNatureType;
            data.strAccountType = String.valueOf(info.accountType);
            // handleReceiveData runs before onWeituoLoginSuccess. Binding logins report a null
            // wtid.
            mWeituoLoginStatusCallBack.handleReceiveData(stuffBaseStruct, data);
            mWeituoLoginStatusCallBack.onWeituoLoginSuccess(null, info.qsid, data);
        }
        // Cleared whether or not it was set, so one attempt never reports twice.
        mWeituoLoginStatusCallBack = null;
        mLastLoginAccountStr = info.account;
    }

    /**
     * Marks the matching stored account as binding-logged-in, saves the yyb info and clears the
     * simulated-account login state. If no stored account matches, nothing is changed.
     */
    protected void saveBindingAccountState(BindingWTInfo info) {
        if (info != null) {
            BaseAccount baseAccount = WeituoAccountManager.getInstance().getAccountByAccountInfo(info.account,
                    String.valueOf(info.accountType), info.accountNatureType);
            if (baseAccount != null) {
                baseAccount.bindingLoginSuccess();
                baseAccount.setIsBindingLoginSucc(true);
                WeituoAccountManager.getInstance().saveYybInfoToUdataAndLocal();
                WeituoAccountManager.getInstance().removeMoniLoginState();
            }
        }
    }

    /**
     * 登录成功回调
     */
    public synchronized void weituoLoginSuccess(StuffBaseStruct stuffBaseStruct, String wtid, String qsid,
            TransLoginInfo data, int accountZztype, int logMenu, WeituoYYBInfo yybInfo) {
        // With null data, nothing is notified, and the callback and client are left as they are.
        if (data == null) {
            return;
        }
        // The previous account goes to listeners before mLastLoginAccountStr is overwritten at the
        // end.
        handleWeituoLoginSuccessEvent(mLastLoginAccountStr, data.strAccount);
        removeLoginClient();
        if (mWeituoLoginStatusCallBack != null) {
            // saveState runs only when a callback exists, and before handleReceiveData and
            // onWeituoLoginSuccess.
            saveState(wtid, qsid, data, accountZztype, yybInfo);
            mWeituoLoginStatusCallBack.handleReceiveData(stuffBaseStruct, data);
            mWeituoLoginStatusCallBack.onWeituoLoginSuccess(wtid, qsid, data);

        }
        mWeituoLoginStatusCallBack = null;
        mLastLoginAccountStr = data.strAccount;
    }

    /**
     * Stores the logged-in account, either as the single simulated account or as an account
     * attached to its yyb info in WeituoAccountManager.
     */
    protected void saveState(String wtid, String qsid, TransLoginInfo data, int accountZztype, WeituoYYBInfo yybInfo) {

        // 5 为模拟账户
        if (accountZztype == 5) {

            WeituoAccountManager accountManager = WeituoAccountManager.getInstance();

            // The simulated account gets its own fresh yyb info with fixed wtid and qsid values.
            // It is kept apart from the real yyb list and set through setMoniAccount.
            WeituoYYBInfo yybInfoMoni = new WeituoYYBInfo();
            yybInfoMoni.wtid = "555";
            yybInfoMoni.qsid = "56";
            // The cast assumes nature type 5 produces an AccountMoni.
            AccountMoni moniAccount = (AccountMoni) BaseAccount.generateAccountByAccountNatureType(5);
            moniAccount.loginSuccess();
            moniAccount.setAccount(data.strAccount);
            moniAccount.setSynccc(data.isSyncc);
            yybInfoMoni.addAccount(moniAccount);
            yybInfoMoni.yybname = data.strYYBName;
            yybInfoMoni.qsname = data.strQsName;
            yybInfoMoni.isMoni = true;
            moniAccount.setWeituoYYBInfo(yybInfoMoni);

            accountManager.setMoniAccount(moniAccount);
        } else {
            WeituoAccountManager instance = WeituoAccountManager.getInstance();
            // Prefers the manager's stored yyb info for wtid and qsid and falls back to the
            // argument. With neither, nothing is saved.
            WeituoYYBInfo yybInfo2 = instance.getYYBInfoAutoJudgeZZType(wtid, qsid);
            if (yybInfo2 == null && yybInfo != null) {
                yybInfo2 = yybInfo;
            }
            if (yybInfo2 == null) {
                return;
            }
            BaseAccount baseAccount = null;
            // Reuses an existing account with the same number, type and nature type, so fields are
            // overwritten in place rather than duplicated. Otherwise a new account is built for
            // the nature type, and if that fails nothing is saved.
            baseAccount = WeituoAccountManager.getInstance().getAccountByAccountInfo(data.strAccount, data.strAccountType,
                    accountZztype);
            if (baseAccount == null) {
                baseAccount = BaseAccount.generateAccountByAccountNatureType(accountZztype);
            }

            if (baseAccount == null) {
                return;
            }

            // Copies every credential field from the login data, including the saved flags and
            // passwords.
            baseAccount.setSaveComPWD(data.isSavePwdTX);
            baseAccount.setAccount(data.strAccount);
            baseAccount.setComPWDText(data.strPwdTX);
            baseAccount.setAccountType(data.strAccountType);
            baseAccount.setPWDText(data.strPwdJY);
            baseAccount.setDynamicPWDText(data.strDynamicToken);
            baseAccount.setAccountNatureType(accountZztype);
            baseAccount.setQsId(yybInfo2.qsid);
            baseAccount.setWtId(yybInfo2.wtid);
            // The display name is taken from the yyb info using the account type just set.
            baseAccount.setAccountTypeName(yybInfo2.getAccountTypeText(baseAccount.getAccountType()));
            baseAccount.loginSuccess();

            // A real login clears the simulated login state.
            instance.removeMoniLoginState();

            // Margin accounts carry a nested RzrqAccount. It is created if missing and then filled
            // with the margin account and password from the login data.
            if (baseAccount instanceof AccountRZRQStepTwo) {
                AccountRZRQStepTwo account = ((AccountRZRQStepTwo) baseAccount);
                if (account.getRzrqAccount() == null) {
                    account.setRzrqAccount(new RzrqAccount());
                }
                account.getRzrqAccount().setRzrqAccount(data.strRzrqAccount);
                account.getRzrqAccount().setRzrqPwd(data.strRzrqPwd);
                account.getRzrqAccount().rzrqLoginSuccess();
                // The margin account is stored against this trading account only if nothing is
                // stored yet, so an existing entry is never overwritten here.
                if (TextUtils.isEmpty(RZRQUserDataManager.getInstance().getUserRzrqAccountWithWeituoAccount(
                        HexinApplication.getHxApplication(), baseAccount.getAccount()))) {
                    RZRQUserDataManager.getInstance().setUserRzrqAccountWithWeituoAccount(baseAccount.getAccount(),
                            data.strRzrqAccount);
                }
            }
            // The account is linked both ways, yyb info to account and account to yyb info, before
            // being registered with the manager.
            yybInfo2.addAccount(baseAccount);
            baseAccount.setWeituoYYBInfo(yybInfo2);
            WeituoAccountManager.getInstance().addAccount(baseAccount);
        }

    }

    /**
     * 处理登录成功后的事件
     * 
     * @param lastLoginAccount
     * @param currentAccount
     */
    public void handleWeituoLoginSuccessEvent(String lastLoginAccount, String currentAccount) {

        // Called on the thread of the success handler, in list order.
        if (mWeituoLoginStatusListeners != null) {
            for (WeituoLoginStatusListener listener : mWeituoLoginStatusListeners) {
                listener.handleLoginSuccssEvent(lastLoginAccount, currentAccount);
            }
        }
    }

    /**
     * 登录失败回调
     * 
     * @param buffer
     * @param data
     */
    public synchronized void weituoLoginFaild(StuffBaseStruct buffer, String wtid, String qsid, TransLoginInfo data,
            int type) {
        // Listeners and client removal come first. The keep-login account is then reported to
        // TokenManager even when this attempt was not a keep-login.
        handleWeituoLoginFailEvent();
        removeLoginClient();
        TokenManager.getInstance().outUpdate(mLastKeepLoginBaseAccount);
        // On failure the callback's onWeituoLoginFaild runs before handleReceiveData, the reverse
        // of the success order.
        if (mWeituoLoginStatusCallBack != null) {
            mWeituoLoginStatusCallBack.onWeituoLoginFaild(wtid, qsid, data);
            mWeituoLoginStatusCallBack.handleReceiveData(buffer, data);
        }
        mWeituoLoginStatusCallBack = null;
        // Type 2 posts message 3 and re-logs the previous account through
        // WeituoSwitchAccountManager. Types 1 and 5 only post message 7. Other types post nothing.
        if (type == 2) {
            WeituoSwitchAccountManager.getInstance().mHandler.sendEmptyMessage(3);
            WeituoSwitchAccountManager.getInstance().reloginLastAccount(false, false);
        } else if (type == 1 || type == 5) {
            WeituoSwitchAccountManager.getInstance().mHandler.sendEmptyMessage(7);
        }
    }

    /**
     * 处理登录失败后的事件
     */
    public void handleWeituoLoginFailEvent() {

        // Each registered listener is told of the failure, with no account details.
        if (mWeituoLoginStatusListeners != null) {
            for (WeituoLoginStatusListener listener : mWeituoLoginStatusListeners) {
                listener.handleLoginFailEvent();
            }
        }
    }

    /**
     * Empty account or qsname means no dialog and no timeout. A still-pending task is cancelled
     * and recorded through recordWeituoException(2, -1) before a new one is set up.
     */
    public void startTimerTask(final int reloginStyle, final int jumType, final String account, final String qsname) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(qsname)) {
            return;
        }
        if (mWtlgTimerTask != null) {
            stopWtlTimerTask();
            MiddlewareProxy.recordWeituoException(2, -1);
        }
        // Posted to the main looper because showWaitingDialog builds dialogs. The task, dialog and
        // schedule are all created there, after this method returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {

                // When it fires after 22 seconds, it reports the keep-login account to
                // TokenManager and then calls onTimeOutArraive.
                mWtlgTimerTask = new TimerTask() {

                    @Override
                    public void run() {
                        TokenManager.getInstance().outUpdate(mLastKeepLoginBaseAccount);
                        onTimeOutArraive();
                    }
                };

                showWaitingDialog(reloginStyle, jumType, account, qsname);

                if (mWtlgTimer == null) {
                    mWtlgTimer = new Timer("timer_WeituoLogin");
                }
                // The task is always non-null here, so the schedule always happens once the timer
                // exists.
                if (mWtlgTimer != null && mWtlgTimerTask != null) {
                    mWtlgTimer.schedule(mWtlgTimerTask, 22000L);
                }
            }
        });

    }

    /**
     * 通过类型选择是否显示dialog，并生成相应的提示内容
     * 
     * @param reloginStyle
     * @param jumType
     * @param account
     * @param qsname
     */
    private void showWaitingDialog(int reloginStyle, int jumType, String account, String qsname) {
        // Style 2 shows a message-less spinner and style 1 shows a tip with a cancel button. Any
        // other style shows no dialog, though the timeout is still armed.
        if (reloginStyle == 2) {
            showNoTipsDialog();
        } else if (reloginStyle == 1) {
            // A null message, from an unknown jumType, means no dialog.
            String dialogMessage = getTipMessage(jumType, account, qsname);
            if (dialogMessage != null) {
                showTipsDialog(dialogMessage);
            }
        }
    }

    /**
     * 显示带提示的dialog
     * @param message
     */
    private void showTipsDialog(String message) {
        HexinCBASUtil.sendFunctionPointsCBAS("jiaoyi.duozhanghu.dengluzhong");

        // Dismissing an earlier dialog here also fires its dismiss listener, if it has one.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
        // With no current activity, no dialog is shown and the field stays null.
        Activity currentActivity = MiddlewareProxy.getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(currentActivity);
        // The content view is inflated without a parent and then wrapped into a Dialog by
        // createDialog.
        final HXProgressDialogWithCloseBtn processDialogWithCloseBtn = (HXProgressDialogWithCloseBtn) inflater.inflate(
                R.layout.dialog_view_with_close, null);
        processDialogWithCloseBtn.setDialogContent(message, true);
        mWaitingDialog = HXProgressDialogWithCloseBtn.createDialog(processDialogWithCloseBtn);
        if (mWaitingDialog == null) {
            return;
        }
        // Every dismissal, by cancel or otherwise, clears the current client's info and notifies
        // the dismiss listener.
        mWaitingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mWeituoLoginClient != null) {
                    mWeituoLoginClient.clearInfo();
                }
                if (mDialogDismissLister != null) {
                    mDialogDismissLister.onDialogDismiss();
                }
                processDialogWithCloseBtn.hideDialogView();
            }
        });
        mWaitingDialog.show();
        // The waiting view is started only after the dialog is shown.
        processDialogWithCloseBtn.showWaitingView(new HXProgressDialogWithCloseBtn.Callback() {

            @Override
            public void onCancel() {
                // dismiss runs first, so the dismiss listener clears the client's info before
                // cancelWeituoLogin discards the client and the callback.
                mWaitingDialog.dismiss();
                HexinCBASUtil.sendFunctionPointsCBAS("jiaoyi.duozhanghu.dengluzhong.quxiao");
                WeituoLoginManager.getInstance().cancelWeituoLogin();
                // Because the callback was dropped first, a cancelled attempt reports no failure
                // to it. The keep-login account is still passed to outUpdate.
                TokenManager.getInstance().outUpdate(mLastKeepLoginBaseAccount);
            }
        });
    }

    /**
     * 执行对应的提示内容
     * @param jumType
     * @param account
     * @param qsname
     * @return
     */
    private String getTipMessage(int jumType, String account, String qsname) {
        String message = null;
        // Also guarded in startTimerTask, but checked again here because it is reached through
        // showWaitingDialog.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(qsname)) {
            return null;
        }
        // jumType 1 gives the login tip and 2 the change-account tip. Any other value returns
        // null.
        if (jumType == 1) {
            message = WeiTuoUtil.getWeiTuoLoginTipMessage(account, qsname);
        } else if (jumType == 2) {
            message = WeiTuoUtil.getWeiTuoChangeAccountTipMessage(account, qsname);
        }
        return message;
    }
    
    /**
     * 显示不带取消和提示的dialog
     */
    private void showNoTipsDialog() {
        // The spinner replaces any dialog already showing.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
        // If creating or showing the dialog throws, onRemove is called on it when it is an
        // HXProgressDialog, and the field is cleared so later code sees no dialog.
        try {
            Activity currentActivity = MiddlewareProxy.getCurrentActivity();
            if (currentActivity != null) {
                mWaitingDialog = new HXProgressDialog(currentActivity, R.style.HXNoMessageDialogStyle);
                mWaitingDialog.show();
            }
        } catch (Exception e) {
            if (mWaitingDialog != null && mWaitingDialog instanceof HXProgressDialog) {
                ((HXProgressDialog) mWaitingDialog).onRemove();
            }
            mWaitingDialog = null;
            Log.printStackTrace(e);
        }
    }

    /**
     * 超时
     */
    public void onTimeOutArraive() {
        // Strings are resolved on the calling timer thread, and the dialog work is posted to the
        // main thread.
        final String title = HexinApplication.getHxApplication().getResources()
                .getString(R.string.logind_fail);
        final String content = HexinApplication.getHxApplication().getResources()
                .getString(R.string.weituo_login_timeout);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Everything below needs an activity. When none is on screen, no dialog is shown,
                // no exception is recorded and the client's loginFailed is not called.
                Activity curActivity = MiddlewareProxy.getCurrentActivity();
                if (curActivity != null) {
                    String btn = HexinApplication.getHxApplication().getResources().getString(R.string.button_ok);
                    final Dialog dialog = DialogFactory.getOneBtnDialog(curActivity, title, content, btn);
                    // The dialog layout is expected to contain a Button with id ok_btn, which
                    // simply dismisses the dialog.
                    View view = dialog.findViewById(R.id.ok_btn);
                    Button button = (Button) view;
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });

                    // 登录超时
                    MiddlewareProxy.recordWeituoException(3, -1);
                    // The client is told of the failure with null data before the dialog appears.
                    // If a success or cancel already removed the client, this is skipped.
                    if (mWeituoLoginClient != null) {
                        mWeituoLoginClient.loginFailed(null);
                    }
                    dialog.show();
                }

            }
        });
    }

    /**
     * 取消计时器任务资源
     */
    public void stopWtlTimerTask() {
        // Cancels only the pending task, not the Timer, so a new task can be scheduled on the same
        // timer afterwards.
        if (mWtlgTimerTask != null) {
            mWtlgTimerTask.cancel();
            mWtlgTimerTask = null;
        }
    }

    /**
     * 清除计时器资源
     */
    public void clearTimerResource() {
        // Runs later on the main thread. A cancelled Timer can't accept tasks, so the field is
        // nulled and the next schedule creates a new timer.
        Handler handler = new Handler(Looper.getMainLooper());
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
     * Drops the client and the callback without calling any callback. The pending timeout task and
     * any dialog stay as they are.
     */
    public synchronized void cancelWeituoLogin() {

        // Takes mLock inside the lock on this, the same order the login overloads use.
        removeLoginClient();
        mWeituoLoginStatusCallBack = null;
    }

    public void removeLoginClient() {
        // clearInfo is called on the client before the reference is dropped.
        synchronized (mLock) {
            if (mWeituoLoginClient != null) {
                mWeituoLoginClient.clearInfo();
                mWeituoLoginClient = null;
            }
        }
    }

    private WeituoLoginManager() {

    }

    /**
     * Queue id of this manager, sent in the request packet; -1 if the queue reports itself full.
     */
    private int getInstanceid() {
        int instanceid = -1;
        try {
            instanceid = QueueManagement.getId(instance);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    /**
     * 处理登录失败的情况
     */
    private synchronized void loginFailed() {
        // Acts only while a direct login is outstanding, which makes a late timeout after a reply,
        // or a second failure, a no-op.
        if (!isLogin) {
            return;
        }
        stopWtlTimerTask();
        // The listener is told only if listener, yyb info and account were all stored by
        // loginWeiTuo.
        if (mWeituoLoginStateListener != null && mHkUsYYBInfo != null && mAccount != null) {
            mWeituoLoginStateListener.onWeituoLoginFaild(mHkUsYYBInfo.wtid, mHkUsYYBInfo.qsid, mAccount, mAccountType);
        }

        // A switch login posts message 3 and re-logs the previous account. A relogin posts message
        // 7. The no-simulated-logout type posts nothing.
        if (mLoginType == LOGINTYPE_SWITCH) {
            HkUsYYBInfoManager.getInstance().mHandler.sendEmptyMessage(3);
            HkUsYYBInfoManager.getInstance().reloginLastAccount(false);
        } else if (mLoginType == LOGINTYPE_RELOGIN) {
            HkUsYYBInfoManager.getInstance().mHandler.sendEmptyMessage(7);
        }
        // Resets the state, which also allows the next loginWeiTuo call.
        clearInfo();
    }

    /**
     * 处理登录成功的情况
     * 
     * @return
     */
    private synchronized boolean loginSuccess() {
        // Returns true with no action if no direct login is outstanding, so receive won't call
        // loginFailed for a late duplicate reply.
        if (!isLogin) {
            return true;
        }
        // The timeout is cancelled before anything else, so the timer can no longer trigger
        // loginFailed.
        stopWtlTimerTask();
        if (mWeituoLoginStateListener != null && mHkUsYYBInfo != null && mAccount != null) {
            // If HkUsYYBInfoManager rejects the account as current, false is returned with isLogin
            // still true, and receive then runs loginFailed normally.
            if (!HkUsYYBInfoManager.getInstance().setCurrentLoginYYBAndAccount(mHkUsYYBInfo.wtid, mHkUsYYBInfo.qsid,
                    mAccount, mAccountType)) {
                return false;
            }
            mWeituoLoginStateListener.onWeituoLoginSuccess(mHkUsYYBInfo.wtid, mHkUsYYBInfo.qsid, mAccount, mAccountType);
        }
        // A relogin posts message 2 after 2000 ms and a switch posts it at once. The
        // no-simulated-logout type posts nothing.
        if (mLoginType != LOGINTYPE_RELOGIN_LOGOUTMONI) {
            if (mLoginType == LOGINTYPE_RELOGIN) {
                HkUsYYBInfoManager.getInstance().mHandler.sendEmptyMessageDelayed(2, 2000);
            } else {
                HkUsYYBInfoManager.getInstance().mHandler.sendEmptyMessage(2);
            }
        }
        clearInfo();
        return true;
    }

    /**
     * Reply to the request sent by the listener-based loginWeiTuo. Only a StuffResourceStruct of
     * type 1 with a buffer can count as success, and every other reply ends in loginFailed.
     */
    @Override
    public void receive(StuffBaseStruct stuff) {
        if (stuff instanceof StuffResourceStruct) {
            StuffResourceStruct resource = (StuffResourceStruct) stuff;
            if (1 == resource.getType()) {
                // A type-1 resource without a buffer is treated as a failure.
                if (resource == null || resource.getBuffer() == null) {
                    loginFailed();
                    return;
                }
                // A false return means setCurrentLoginYYBAndAccount refused the account, and the
                // login is failed instead.
                if (!loginSuccess()) {
                    loginFailed();
                }
                return;
            }
        }
        loginFailed();
    }

    /**
     * Nothing is sent from here; the packet is sent directly in loginWeiTuo.
     */
    @Override
    public void request() {

    }

    /**
     * Resets only the listener-route fields. The timer task is stopped separately by the callers.
     */
    private void clearInfo() {
        mWeituoLoginStateListener = null;
        mAccount = null;
        mAccountType = null;
        mHkUsYYBInfo = null;
        isLogin = false;
    }

    /**
     * 构建登录请求包
     * 
     * @param strAccount
     * @param strPwdJY
     * @param strPwdTX
     * @param strYyb
     * @param strAccountType
     * @param strDynamicToken
     * @param yybinfo
     * @param instanceid
     * @param qsid
     * @param phoneNum
     * @return 请求包信息
     */
    public byte[] buildRequestBuffer(String strAccount, String strPwdJY, String strPwdTX, String strYyb,
            String strAccountType, String strDynamicToken, String yybinfo, String instanceid, String qsid,
            String phoneNum) {
        // Packet layout: a count byte, then for each entry a type byte, a two-byte length and that
        // many bytes of the string's default-charset encoding. Null strings get length 0 and no
        // bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        HXDataOutputStream dos = new HXDataOutputStream(baos);
        // hdinfo is only sent when it is non-null and non-empty.
        String hdinfo = MiddlewareProxy.getHdInfo();
        byte[] packageData = null;
        // The count byte is always 11. The hdinfo field is written empty when hdinfo is absent.
        int paramCount = ACTUAL_PARAM_COUNT;
        boolean hdinfoState = false;
        if (hdinfo != null && hdinfo.length() != 0) {
            hdinfoState = true;
        }
        try {
            // Any exception before toByteArray leaves packageData null. That null is returned, and
            // loginWeiTuo would then fail reading its length.
            dos.writeByte(paramCount);

            dos.writeByte(2); // 参数类型
            // The first entry, which carries strYyb, has an extra zero byte between its type byte
            // and its length.
            dos.writeByte(0);
            if (strYyb != null) {
                // The length is written as a short, so each field's byte length has to fit in 16
                // bits.
                dos.writeShort(strYyb.getBytes().length);
                dos.write(strYyb.getBytes());
            } else {
                dos.writeShort(0);
            }

            dos.writeByte(1); // 参数类型
            if (strAccountType != null) {
                dos.writeShort(strAccountType.getBytes().length);
                dos.write(strAccountType.getBytes());
            } else {
                dos.writeShort(0);
            }

            dos.writeByte(2); // 参数类型
            if (strAccount != null) {
                dos.writeShort(strAccount.getBytes().length);
                dos.write(strAccount.getBytes());
            } else {
                dos.writeShort(0);
            }

            dos.writeByte(3); // 参数类型
            if (strPwdJY != null) {
                dos.writeShort(strPwdJY.getBytes().length);
                dos.write(strPwdJY.getBytes());
            } else {
                dos.writeShort(0);
            }

            dos.writeByte(4); // 参数类型
            if (strPwdTX != null) {
                dos.writeShort(strPwdTX.getBytes().length);
                dos.write(strPwdTX.getBytes());
            } else {
                dos.writeShort(0);
            }

            // From here the type bytes go through write rather than writeByte.
            dos.write(5); // 参数类型
            if (strDynamicToken != null) {
                dos.writeShort(strDynamicToken.getBytes().length);
                dos.write(strDynamicToken.getBytes());
            } else {
                dos.writeShort(0);
            }

            // Types 6 and 7 are always sent as empty entries. typeIndex ends at 7, so the next
            // three entries use types 8, 9 and 10.
            int typeIndex = 5;
            for (int i = 0; i < 2; i++) {
                typeIndex++;
                dos.write(typeIndex); // 参数类型
                dos.writeShort(0);
            }

            dos.write(++typeIndex); // 参数类型
            // Type 8 is a flag, the single character "1" when a dynamic token was supplied and
            // empty otherwise.
            if (strDynamicToken != null) {
                dos.writeShort(1);
                dos.write("1".getBytes());
            } else {
                dos.writeShort(0);
            }
            // Type 9 carries hdinfo, or is empty when hdinfo was null or empty.
            dos.write(++typeIndex); // 参数类型
            if (hdinfoState) {
                dos.writeShort(hdinfo.getBytes().length);
                dos.write(hdinfo.getBytes());
            } else {
                dos.writeShort(0);
            }
            // Type 10 carries the phone number. The listener-based loginWeiTuo always passes null
            // here, so it is sent empty.
            dos.write(++typeIndex);
            if (phoneNum != null) {
                dos.writeShort(phoneNum.getBytes().length);
                dos.write(phoneNum.getBytes());
            } else {
                dos.writeShort(0);
            }
            // The bytes are only taken once all 11 entries have been written.
            packageData = baos.toByteArray();
        } catch (Exception e) {
            // Failures are reported with the account number and then swallowed, so callers see
            // only a null result.
            ExceptionHandler.postCBASErrorMsg("TransAutoReloginManager buildRequestBuffer 1 " + strAccount);
            android.util.Log.e("sendlog", "TransAutoReloginManager buildRequestBuffer 1 " + strAccount);
        } finally {
            try {
                // close runs whether or not writing failed, and any IOException it throws is
                // ignored.
                dos.close();
            } catch (IOException e) {
            }
        }
        // Null if writing failed, otherwise the complete packet.
        return packageData;
    }

}
