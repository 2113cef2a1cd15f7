/*
 * Runs trade logins as LoginClient tasks and reports their outcomes to one LoginCallback at a time
 * and to any number of LoginListeners. Each login method creates a client, queues it in tasks,
 * stores the callback and starts the client. The handle methods then take the outcome. A result
 * clears every queued task, records the account unless its type is special, calls the stored
 * callback and then drops it, so each callback fires for one outcome only. A newer login replaces
 * the stored callback, so the earlier caller is not told how its login ended.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.weituo.yyb.RzrqAccount;
import com.evtanix.android.weituo.moni.AccountMoni;
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.Iterator;

public class WeituoLoginManager {
    private static WeituoLoginManager instance;
    /**
     * Callback of the most recent login start. It is cleared after a result, after the last
     * failure and by reset.
     */
    private LoginCallback callback = null;
    /**
     * Account of the last successful login. Listeners receive it as the previous account before it
     * is overwritten.
     */
    private String account;
    /**
     * Clients that have not finished yet. Every change to the list is guarded by synchronizing on
     * the list itself.
     */
    private ArrayList<LoginClient> tasks = new ArrayList<LoginClient>();
    private ArrayList<LoginListener> listeners = new ArrayList<LoginListener>();
    /**
     * Set by the three plain login methods; binding logins leave it unchanged.
     */
    private LoginClient currentTask;

    /**
     * handleLoginResult calls onLoginComplete and then onLoginSuccess. handleLoginFailure calls
     * onLoginFailure and then onLoginComplete.
     */
    public interface LoginCallback {
        void onLoginComplete(StuffBaseStruct response, TransLoginInfo loginInfo);

        void onLoginSuccess(String token, String branchNo, TransLoginInfo loginInfo);

        void onLoginFailure(String token, String branchNo, TransLoginInfo loginInfo);
    }

    private WeituoLoginManager() {
    }

    public static synchronized WeituoLoginManager getInstance() {
        if (instance == null) {
            instance = new WeituoLoginManager();
        }
        return instance;
    }

    /**
     * Releases and removes every entry that is the same object as task. An empty list returns at
     * once without taking the lock.
     */
    public void removeTask(LoginClient task) {
        if (this.tasks == null || this.tasks.size() <= 0) {
            return;
        }
        synchronized (this.tasks) {
            Iterator<LoginClient> iterator = this.tasks.iterator();

            while (iterator.hasNext()) {
                LoginClient t = iterator.next();
                if (t == task) {
                    t.release();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Every queued client is released before it is dropped from the list.
     */
    public void removeAllTasks() {
        if (this.tasks == null || this.tasks.size() <= 0) {
            return;
        }
        synchronized (this.tasks) {
            Iterator<LoginClient> iterator = this.tasks.iterator();

            while (iterator.hasNext()) {
                LoginClient task = iterator.next();
                task.release();
                iterator.remove();
            }
        }
    }

    /**
     * The three plain variants differ only in the LoginClient start method they call. Each one
     * adds the client, makes it current and replaces the callback under the tasks lock before
     * starting it.
     */
    public void loginWeiTuo(LoginCallback callback, TransLoginInfo info, int mode, int mode2, WeituoYYBInfo dbAccount) {
        LogUtils.logInfo("wt_login_", "WeituoLoginManager loginWeiTuo");
        synchronized (tasks) {
            LoginClient client = new LoginClient();
            tasks.add(client);
            setCurrentTask(client);
            this.callback = callback;
            client.startWeiTuoLogin(info, mode, mode2, dbAccount);
        }
    }

    public void loginWeiTuoSimple(LoginCallback callback, TransLoginInfo info, int mode, int mode2) {
        LogUtils.logInfo("wt_login_", "WeituoLoginManager loginWeiTuo");
        synchronized (tasks) {
            LoginClient client = new LoginClient();
            tasks.add(client);
            setCurrentTask(client);
            this.callback = callback;
            client.loginWeiTuo(info, mode, mode2);
        }
    }

    public void loginWeiTuoQuick(LoginCallback callback, TransLoginInfo info, int mode, int mode2, WeituoYYBInfo dbAccount) {
        LogUtils.logInfo("wt_login_", "WeituoLoginManager loginWeiTuo");
        synchronized (tasks) {
            LoginClient client = new LoginClient();
            tasks.add(client);
            setCurrentTask(client);
            this.callback = callback;
            client.loginWeiTuoWithContext(info, mode, mode2, dbAccount);
        }
    }

    public void setCurrentTask(LoginClient task) {
        currentTask = task;
    }

    public LoginClient getCurrentTask() {
        return currentTask;
    }

    /**
     * Uses the defaults postLoginCheck true, autoSelectBranch false and switchLogin true.
     */
    public void loginWeiTuoOnBindingKey(WeituoLoginManager.LoginCallback callback, BindingWTInfo info, String loginKey, int flag, int loginMode) {
        LogUtils.logInfo("wt_login_", "WeituoLoginManager loginWeiTuoOnBindingKey1");
        loginWeiTuoOnBindingKeyWithFlags(callback, info, loginKey, flag, loginMode, true, false, true);
    }

    /**
     * Binding logins do not change currentTask, and the callback is replaced before the client is
     * created.
     */
    public void loginWeiTuoOnBindingKeyWithFlags(WeituoLoginManager.LoginCallback callback, BindingWTInfo info, String loginKey, int flag, int loginMode, boolean postLoginCheck, boolean autoSelectBranch, boolean switchLogin) {
        LogUtils.logInfo("wt_login_", "WeituoLoginManager loginWeiTuoOnBindingKey2");
        synchronized (tasks) {
            this.callback = callback;
            LoginClient client = new LoginClient();
            tasks.add(client);
            client.loginWeiTuoByBinding(info, loginKey, loginMode, flag, postLoginCheck, autoSelectBranch, switchLogin);
        }
    }

    /**
     * Queues a WeituoLoginClient, which the list accepts because it is a LoginClient. accountType
     * is passed in the position where the other variant passes a flag, and the two check flags are
     * off.
     */
    public void loginWeiTuoOnBindingKeyZHFX(WeituoLoginManager.LoginCallback callback, BindingWTInfo info, String loginKey, int accountType, int loginMode) {
        LogUtils.logInfo("wt_login_", "WeituoLoginManager loginWeiTuoOnBindingKeyZHFX");
        synchronized (tasks) {
            this.callback = callback;
            WeituoLoginClient client = new WeituoLoginClient();
            tasks.add(client);
            client.loginWeiTuoByBinding(info, loginKey, loginMode, accountType, false, false, true);
        }
    }

    /**
     * Drops every task and the callback, so a result that arrives later reaches no callback.
     */
    public synchronized void reset() {
        removeAllTasks();
        this.callback = null;
    }

    /**
     * After this, the next getInstance call builds a new manager with empty task and listener
     * lists.
     */
    public synchronized static void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Passes an intermediate response to the current callback without clearing it.
     */
    public synchronized void notifyCallback(StuffBaseStruct response, TransLoginInfo loginInfo) {
        if (this.callback != null) {
            this.callback.onLoginComplete(response, loginInfo);
        }
    }

    /**
     * Records the account unless signType is special, notes it as the current account and notifies
     * the runtime manager. It does not call the callback or touch the tasks.
     */
    public synchronized void onLoginSuccess(TransLoginInfo loginInfo, int accountNature, int signType, WeituoYYBInfo dbAccount) {
        if (loginInfo != null) {
            if (!WeiTuoHelper.isSpecialType(signType)) {
                recordLoginState(null, null, loginInfo, accountNature, dbAccount);
            }

            account = loginInfo.strAccount;
            RuntimeDataManager runtimeManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeManager != null) runtimeManager.notifyLoginStateChange();
        }
    }

    /**
     * Listeners receive the previous and the new account before account is updated, and then all
     * tasks are cleared. Only when a callback is set does the method record the state, call the
     * callback and force the login state true. The XY state then follows the response: a
     * StuffTextStruct with id 3044 sets it true, any other text or a StuffResourceStruct sets it
     * false, and other types leave it unchanged.
     */
    public synchronized void handleLoginResult(StuffBaseStruct response, String token, String branch, TransLoginInfo loginInfo, int accountNature, int signType
            , WeituoYYBInfo dbAccount) {
        if (loginInfo != null) {
            // 通知监听者：上一个账号与本次登录的账号
            notifyLoginSuccess(account, loginInfo.strAccount);

            removeAllTasks();
            if (this.callback != null) {
                if (!WeiTuoHelper.isSpecialType(signType)) {
                    recordLoginState(token, branch, loginInfo, accountNature, dbAccount);
                }
                this.callback.onLoginComplete(response, loginInfo);
                this.callback.onLoginSuccess(token, branch, loginInfo);

                RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
                if (manager != null && !manager.isLoginState()) manager.setLoginState(true);

                if (response instanceof StuffTextStruct) {
                    StuffTextStruct errorResponse = (StuffTextStruct) response;
                    if (errorResponse.getId() == 3044) {
                        if (manager != null) manager.setRzrqXYLoginState(true);
                    } else {
                        if (manager != null) manager.setRzrqXYLoginState(false);
                    }
                } else if (response instanceof StuffResourceStruct) {
                    if (manager != null) manager.setRzrqXYLoginState(false);
                }
            }
            // Cleared even when it was already null, which ends the callback for this login.
            this.callback = null;
            account = loginInfo.strAccount;
            RuntimeDataManager runtimeManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeManager != null) runtimeManager.notifyLoginStateChange();
        }
    }

    /**
     * The same sequence for binding logins, except the special check uses accountNature, not
     * signType. The callback gets a TransLoginInfo built from the binding account, nature and
     * type, with a null token and the qsid as branch. The runtime manager is not notified.
     */
    public synchronized void handleBindingLoginResult(StuffBaseStruct response, BindingWTInfo bindingWTInfo, int accountNature) {
        if (bindingWTInfo != null) {
            // 通知监听者：上一个账号与本次登录的账号
            notifyLoginSuccess(account, bindingWTInfo.account);

            removeAllTasks();
            if (this.callback != null) {
                if (!WeiTuoHelper.isSpecialType(accountNature)) {
                    updateBindingRecord(bindingWTInfo);
                }

                TransLoginInfo info = new TransLoginInfo(bindingWTInfo.account);
                info.accountNatureType = bindingWTInfo.accountNatureType;
                info.strAccountType = String.valueOf(bindingWTInfo.accountType);

                this.callback.onLoginComplete(response, info);
                this.callback.onLoginSuccess(null, bindingWTInfo.qsid, info);
            }
            this.callback = null;
            account = bindingWTInfo.account;
        }
    }

    /**
     * Listeners hear of every failure. While other tasks remain, only this task is dropped and the
     * callback stays. On the last failure all tasks are cleared and the callback is called and
     * dropped. Nature 2 then queues code 3 on the switch manager and silently relogs the current
     * account; nature 1 or 5 queues code 7.
     */
    public synchronized void handleLoginFailure(LoginClient task, StuffBaseStruct response, String token, String branch, TransLoginInfo loginInfo, int accountNature) {

        notifyLoginFail();
        if (this.tasks != null && this.tasks.size() > 1) {
            removeTask(task);
        } else {
            removeAllTasks();
            if (this.callback != null) {
                this.callback.onLoginFailure(token, branch, loginInfo);
                this.callback.onLoginComplete(response, loginInfo);
            }
            this.callback = null;

            if (accountNature == 2) {
                SwitchAccountManager.getInstance().handler.sendEmptyMessage(3);
                SwitchAccountManager.getInstance().reloginCurrent(false, false);
            } else if (accountNature == 1 || accountNature == 5) {
                SwitchAccountManager.getInstance().handler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * Marks the stored account with the same account, type and nature as logged in by binding,
     * then tells AccountManager its data changed. A record that cannot be found is ignored.
     */
    protected void updateBindingRecord(BindingWTInfo item) {
        if (item != null) {
            BaseAccount refreshInfo = AccountManager.getInstance().findAccountByKey(item.account, String.valueOf(item.accountType), item.accountNatureType);
            if (refreshInfo != null) {
                refreshInfo.bindingLoginSuccess();
                refreshInfo.setIsBindingLoginSucc(true);

                AccountManager.getInstance().notifyDataChanged();
                AccountManager.getInstance().clearCurrentState();
            }
        }
    }

    /**
     * Nature 5 builds a new holder entry from loginInfo alone; the cast assumes Account.create(5)
     * yields an AttachmentHolder. Other natures reuse dbAccount. When none is passed, a new one
     * named after loginInfo.strQsName is made and the login counts as auto login. If create
     * returns null, nothing is recorded.
     */
    protected void recordLoginState(String token, String branch, TransLoginInfo loginInfo, int accountNature, WeituoYYBInfo dbAccount) {
        // Nature 5 builds a fresh account from loginInfo alone and casts it to AccountMoni, so
        // that nature must produce an AccountMoni. The WeituoYYBInfo created for it is flagged
        // isMoni.
        if (accountNature == 5) {
            WeituoAccountManager manager = WeituoAccountManager.getInstance();

            WeituoYYBInfo account = new WeituoYYBInfo();
            AccountMoni info = (AccountMoni) BaseAccount.generateAccountByAccountNatureType(5);
            info.loginSuccess();
            info.setAccount(loginInfo.strAccount);
            info.setTrueName(loginInfo.trueName);

            account.addAccount(info);
            account.yybname = loginInfo.strYYBName;
            account.qsname = loginInfo.strQsName;
            account.isMoni = true;

            info.setWeituoYYBInfo(account);

            manager.addAccount(info);
        } else {
            boolean isAutoLogin = false;
            if (dbAccount == null) {
                isAutoLogin = true;
                dbAccount = new WeituoYYBInfo();
                dbAccount.qsname = loginInfo.strQsName;
            }

            // When no account type exists for this nature, nothing is recorded.
            BaseAccount info = BaseAccount.generateAccountByAccountNatureType(accountNature);
            if (info != null) {
                info.setSaveComPWD(loginInfo.isSavePwdTX);
                info.setAccount(loginInfo.strAccount);
                info.setComPWDText(loginInfo.strPwdTX);
                info.setAccountType(loginInfo.strAccountType);
                info.setPWDText(loginInfo.strPwdJY);
                info.setDynamicPWDText(loginInfo.strDynamicToken);
                info.setAccountNatureType(accountNature);
                info.setQsId(dbAccount.qsid);
                info.setWtId(dbAccount.wtid);
                info.setRemark(loginInfo.strYyb);

                AccountInfo current = AccountInfoStore.getInstance(HexinApplication.getInstance()).getSelectedAccount();
                // An auto login with a selected AccountInfo takes that entry's name. Otherwise the
                // name is the branch's text for the account type.
                String customName = isAutoLogin && current != null
                        ? current.name
                        : dbAccount.getAccountTypeText(info.getAccountType());
                info.setAccountTypeName(customName);
                info.loginSuccess();
                AccountManager.getInstance().clearCurrentState();

                // Margin accounts get session info created on demand, filled with the margin
                // account and password of the login, then touched.
                if (info instanceof AccountRZRQStepTwo) {
                    AccountRZRQStepTwo marginAccount = (AccountRZRQStepTwo) info;
                    if (marginAccount.getRzrqAccount() == null) {
                        marginAccount.setRzrqAccount(new RzrqAccount());
                    }
                    marginAccount.getRzrqAccount().setRzrqAccount(loginInfo.strRzrqAccount);
                    marginAccount.getRzrqAccount().setRzrqPwd(loginInfo.strRzrqPwd);
                    marginAccount.getRzrqAccount().rzrqLoginSuccess();
                }

                // The account and its branch info are linked both ways before the account is added
                // to WeituoAccountManager.
                dbAccount.addAccount(info);
                info.setWeituoYYBInfo(dbAccount);

                WeituoAccountManager.getInstance().addAccount(info);
            }
        }
    }

    /**
     * A listener already in the list, as judged by equals, is not added again.
     */
    public void addLoginListener(LoginListener listener) {
        if (this.listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLoginListener(LoginListener listener) {
        if (this.listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Both callers pass the new account as the second argument. Listeners must not add or remove
     * listeners while this loop runs, because the iterator would then throw.
     */
    public void notifyLoginSuccess(String account, String accountNature) {
        if (listeners != null) {
            Iterator<LoginListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                LoginListener listener = iter.next();
                listener.handleLoginSuccssEvent(account, accountNature);
            }
        }
    }

    /**
     * Called on every failure, including failures where other tasks are still queued.
     */
    public void notifyLoginFail() {
        if (listeners != null) {
            Iterator<LoginListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                LoginListener listener = iter.next();
                listener.handleLoginFailEvent();
            }
        }
    }

    public interface LoginListener {
        public void handleLoginSuccssEvent(String account, String accountType);

        public void handleLoginFailEvent();
    }
}
