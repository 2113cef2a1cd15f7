/*
 * Keeps the in-memory list of trading accounts for the current app user, loads it from a
 * WeituoYYBInfoManager that reads local data and syncs with cloud storage, and mirrors each add or
 * delete back into that manager so it is saved. A single lazily built instance registers itself as
 * a user-change listener; init() reloads the list when the user id changes, and a name change or
 * clearCurrentThsUserAllWeituoData() empties it again. Readers get filtered copies built while
 * holding the lock on mAccounts, and IWeituoAccountListener objects are called back whenever a
 * fresh list or a YYB detail table arrives. The class also holds the simulated accounts, the last
 * added HK or US account, and an expected-login record that is stored per user in shared
 * preferences. receiveUserInfo merges server user info into the last selected HS account and
 * starts the follow-up syncs.
 */
package com.evtanix.android.weituo.yyb;

import android.text.TextUtils;

import com.evtanix.android.service.push.PushMulDataListener;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.WeituoRiskManager;
import com.evtanix.android.weituo.apply.cloudsync.CloudSyncApplyStatusManager;
import com.evtanix.android.weituo.apply.model.AutoApplyStockManager;
import com.evtanix.android.weituo.moni.AccountMoni;
import com.evtanix.android.weituo.moni.AccountMoniRZRQ;
import com.evtanix.android.weituo.ykfx.DYYKCKManager;
import com.evtanix.android.weituo.ykfx.YKManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.WeiTuoSupportConfig;

/**
 * 用户账号管理器，管理本地所有账号信息。
 */
public class WeituoAccountManager implements UserChangeListener, WeituoYYBInfoManager.OnSyncAccountListener {
    public static final int INSTANCEID_WT_LOGOUT_CHINA = -1;
    public static final int INSTANCEID_WT_LOGOUT_FOREIGN = -2;
    private static final String TAG = "WeituoAccountManager";
    /**
     * Three fields joined by '#': qs id, account string and account nature type.
     * loadExpectedLoginAccountFromCache splits on '#' to read them back.
     */
    private static final String ACCOUNT_EXPECTED_LOGIN_MODEL = "%s#%s#%s";
    /**
     * Created on the first getInstance() call and reset to null by destroyInstance().
     */
    private static WeituoAccountManager instance;
    /**
     * Stays true until the instance has been added to UserInfo as a user-change listener, so that
     * a later getInstance() call can retry the registration.
     */
    private static boolean mNoSetUserChangeListener = true;
    private QsAppInfo mCurrentQsAppInfo;
    /**
     * The last HK or US account passed through addAccount. It is kept only in memory and cleared
     * with the rest of the user's data.
     */
    private BaseAccount mLatelyGMAccount;
    private WeituoYYBInfoManager mWeituoYYBInfoManager;
    // 以下数据将跟随用户切换而更新。
    private final List<BaseAccount> mAccounts;
    /**
     * Callbacks are made in the order of attachment. Re-attaching a listener moves it to the end
     * instead of adding it twice.
     */
    private List<IWeituoAccountListener> mAccountListeners;
    private AccountMoni mMoniAccount;
    private AccountMoniRZRQ mMoniRZRQAccount;
    private WeiTuoSupportConfig mSupportConfig = new WeiTuoSupportConfig();
    /**
     * An empty string means no user's accounts are loaded yet, which forces init() to reload.
     */
    private String mCurrentUserId = "";

    private OnUserRealnameReceivedListener mOnUserRealnameReceivedListener = null;

    /**
     * Only builds the fields. Registering as a user-change listener is done by getInstance(), not
     * here, and both simulated accounts start out unset.
     */
    private WeituoAccountManager() {
        this.mAccounts = new ArrayList<BaseAccount>();
        mWeituoYYBInfoManager = new WeituoYYBInfoManager();
        mAccountListeners = new ArrayList<IWeituoAccountListener>();
        mMoniAccount = null;
        mMoniRZRQAccount = null;
    }

    /**
     * Synchronized on the class, so two threads cannot create two instances. If UserInfo is not
     * yet available, a behaviour string with the user id is recorded and the flag stays set. Every
     * later call then tries the registration again until UserInfo exists.
     */
    public synchronized static WeituoAccountManager getInstance() {
        if (instance == null) {
            instance = new WeituoAccountManager();
            UserInfo ui = MiddlewareProxy.getUserInfo();
            if (ui != null) {
                ui.addUserChangeListener(instance);
                mNoSetUserChangeListener = false;
            } else {
                mNoSetUserChangeListener = true;
                MiddlewareProxy.saveBehaviorStr(String.format("exception_weituo_account_nouserinfo_%s",
                        MiddlewareProxy.getUserId()));
            }
        } else {
            if (mNoSetUserChangeListener) {
                UserInfo ui = MiddlewareProxy.getUserInfo();
                if (ui != null) {
                    mNoSetUserChangeListener = false;
                    ui.addUserChangeListener(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Reloads only when no user is recorded or the middleware user id differs from the one
     * recorded. Repeated calls for the same user do nothing. The order matters: the sync listener
     * is set and local YYB info is loaded before the account list is copied from the manager.
     */
    public void init() {
        String userId = MiddlewareProxy.getUserId();
        if ((TextUtils.isEmpty(mCurrentUserId) || !TextUtils.equals(userId, mCurrentUserId))) {
            mCurrentUserId = userId;
            mWeituoYYBInfoManager.setOnUdataSyncSuccessListener(this);
            mWeituoYYBInfoManager.loadLocalWeituoYYBInfo();
            initCurrentUserAccounts();
        }
    }

    /**
     * Clear and addAll happen under the same lock, so a concurrent getAccounts() sees either the
     * old list or the new one, never half of each.
     */
    private void initCurrentUserAccounts() {
        synchronized (mAccounts) {
            mAccounts.clear();
            mAccounts.addAll(mWeituoYYBInfoManager.getAllAccountsInCurrentUser());
        }
    }

    public WeiTuoSupportConfig getCache() {
        return mSupportConfig;
    }

    /**
     * Returns a new list, copied under the lock, so callers can iterate or change it without
     * holding the lock. The account objects inside are shared, not copied.
     */
    public ArrayList<BaseAccount> getAccounts() {
        ArrayList<BaseAccount> result = new ArrayList<BaseAccount>();
        synchronized (mAccounts) {
            result.addAll(mAccounts);
        }
        return result;
    }

    /**
     * 获取最后一次登录账号
     *
     * @return
     */
    public BaseAccount getLastLoginAccount() {
        ArrayList<BaseAccount> allAccounts = getAccounts();
        long maxTime = 0;
        BaseAccount accountLast = null;
        boolean isMoniPage = MiddlewareProxy.getmRuntimeDataManager().isMoniPage();
        if (isMoniPage && (allAccounts == null || allAccounts.size() == 0)) { //模拟炒股页面
            if (mMoniAccount != null && mMoniAccount.getLoginSuccessTime() != 0) {
                accountLast = mMoniAccount;
            }
            return accountLast;
        }
        for (BaseAccount account : allAccounts) {
            if (account.getLoginSuccessTime() > maxTime) {
                maxTime = account.loginSuccessTime;
                accountLast = account;
            }
        }
        if (mMoniAccount != null && MiddlewareProxy.getmRuntimeDataManager().isMoniPage()) {
            if (accountLast == null && mMoniAccount.getLoginSuccessTime() != 0) {
                accountLast = mMoniAccount;
            } else if (accountLast != null && accountLast.getLoginSuccessTime() < mMoniAccount.getLoginSuccessTime()) {
                //如果是模拟炒股页面，则返回accountLast和mMoniAccount的最新的那个
                accountLast = mMoniAccount;
            }
        }
        return accountLast;
    }

    /**
     * 登录时间最新的真实账户（不含模拟账户）
     */
    public BaseAccount getNewestAccount() {
        ArrayList<BaseAccount> allAccounts = getAccounts();
        long maxTime = 0;
        BaseAccount accountLast = null;
        if (allAccounts != null) {
            for (BaseAccount account : allAccounts) {
                if (account.getLoginSuccessTime() > maxTime) {
                    maxTime = account.getLoginSuccessTime();
                    accountLast = account;
                }
            }
        }
        return accountLast;
    }

    /**
     * 获取所有的港美股账户，包括子账户。
     *
     * @return
     */
    public List<BaseAccount> getGMGAccounts() {
        boolean isEnableAll = SPConfig.getBooleanSPValue(
                "sp_regintrade_switch_name",
                "sp_regintrade_switch_key", true);
        List<BaseAccount> gmg = new ArrayList<BaseAccount>();
        BaseAccount recentlyAccount = null;
        boolean isCJXY = true;
        long maxTime = 0;
        synchronized (mAccounts) {
            for (BaseAccount account : mAccounts) {
                if (!(account instanceof AccountUS)
                        && !(account instanceof AccountHK)) {
                    continue;
                }
                // Only a strictly positive lastSelectTime counts, so if no account was ever
                // selected, recentlyAccount stays null and nothing is appended below.
                if (account.lastSelectTime > maxTime) {
                    maxTime = account.lastSelectTime;
                    recentlyAccount = account;
                }
                if (!isEnableAll && "90001".equals(account.getQsId())) {
                    isCJXY = false;
                } else {
                    gmg.add(account);
                }
            }
        }
        // 开关关闭时，被过滤的90001账户只在它是最近选择的账户时保留
        if (recentlyAccount != null && "90001".equals(recentlyAccount.getQsId()) && !isCJXY) {
            gmg.add(recentlyAccount);
        }
        return gmg;
    }

    /**
     * 获取最后一次选择的港美股账号。<br>
     *
     * @return 账号对象
     * @deprecated {@link WeituoAccountUtils#getLastSelectAccount(int)}代替。
     */
    @Deprecated
    public BaseAccount getLastSelectGMGAccount() {
        return WeituoAccountUtils.getLastSelectAccount(3);
    }

    /**
     * 获取最后一次选择的港股账号。<br>
     *
     * @return 账号对象
     * @deprecated {@link WeituoAccountUtils#getLastSelectAccount(int)}代替。
     */
    @Deprecated
    public BaseAccount getLastSelectHKAccount() {
        return WeituoAccountUtils.getLastSelectAccount(1);
    }

    /**
     * 获取最后一次选择的美股账号。<br>
     *
     * @return 账号对象
     * @deprecated {@link WeituoAccountUtils#getLastSelectAccount(int)}代替。
     */
    @Deprecated
    public BaseAccount getLastSelectUSAccount() {
        return WeituoAccountUtils.getLastSelectAccount(2);
    }

    /**
     * 获取最后一次选择的沪深普通账号。<br>
     *
     * @return 账号对象
     * @deprecated {@link WeituoAccountUtils#getLastSelectAccount(int)}代替。
     */
    @Deprecated
    public BaseAccount getLastSelectHSAccount(boolean isGiftAccountSupport) {
        if (isGiftAccountSupport) {
            return WeituoAccountUtils.getLastSelectAccount(116);
        }
        return WeituoAccountUtils.getLastSelectAccount(96);
    }


    /**
     * 获取最后一次选择的账号。<br>
     *
     * @return 账号对象
     * @deprecated {@link WeituoAccountUtils#getLastSelectAccount(int)}代替。
     */
    @Deprecated
    public BaseAccount getLastSelectAccount() {
        return WeituoAccountUtils.getLastSelectAccount(119);
    }

    /**
     * 获取最后一次选择的账号，不包含模拟账号。<br>
     *
     * @return 账号对象
     * @deprecated {@link WeituoAccountUtils#getLastSelectAccount(int)}代替。
     */
    @Deprecated
    public BaseAccount getLastSelectAccountWithoutMoni() {
        return WeituoAccountUtils.getLastSelectAccount(99);
    }

    /**
     * 重置账号登陆时间<br>
     */
    public void resetAccountLoginTime() {
        synchronized (mAccounts) {
            for (BaseAccount account : mAccounts) {
                account.loginSuccessTime = 0;
            }
        }
    }

    /**
     * 根据证券用户号、资金账号及券商id获取账号对象。<br>
     *
     * @param zjzh 证券资金账号
     * @param qsid 证券账号使用的券商id
     * @return 账号对象，null指不存在该帐号。
     * @deprecated {@link WeituoAccountUtils#getAccountByZJZHAndQsid(String, String, int)}代替。
     */
    @Deprecated
    public BaseAccount getAccountByZJZHAndQsid(
            String zjzh, String qsid, int accountNatureType) {
        return WeituoAccountUtils.getAccountByZJZHAndQsid(zjzh, qsid, accountNatureType);
    }

    /**
     * 根据用户资金账号和券商ID获取账号列表<br>
     *
     * @param zjzh
     * @param qsid
     * @return
     * @deprecated {@link WeituoAccountUtils#getAccountsByZJZHAndQsid(String, String)}代替。
     */
    @Deprecated
    public List<BaseAccount> getAccountsByZJZHAndQsid(String zjzh, String qsid) {
        return WeituoAccountUtils.getAccountsByZJZHAndQsid(zjzh, qsid);
    }

    /**
     * 根据账号信息、账号类型、账号特性获取一个账号对象。<br>
     *
     * @param account
     * @param accountType
     * @param accountNatureType
     * @return
     * @deprecated {@link WeituoAccountUtils#getAccountByAccountInfo(String, String, int)}代替。
     */
    @Deprecated
    public BaseAccount getAccountByAccountInfo(String account, String accountType,
                                               int accountNatureType) {
        return WeituoAccountUtils.getAccountByAccountInfo(account, accountType, accountNatureType);
    }

    /**
     * 获取沪深账户(不包含个人三方账户和信合易接入券商账号)
     *
     * @return
     */
    public ArrayList<BaseAccount> getHSAccounts() {
        return getHSAccounts(false, false);
    }

    /**
     * 等同于getHSAccounts(isFlag, isFlag)
     *
     * @param isFlag 是否同时支持赠送账号和信合易接入券商账号
     * @return
     */
    public ArrayList<BaseAccount> getHSAccounts(boolean isFlag) {
        return getHSAccounts(isFlag, isFlag);
    }

    /**
     * 获取沪深账户。
     *
     * @param isThirdAccountSupport 是否支持赠送账号(个人三方账户)
     * @param isSdkAccountSupport   是否支持信合易接入券商账号
     * @return
     */
    public ArrayList<BaseAccount> getHSAccounts(boolean isThirdAccountSupport, boolean isSdkAccountSupport) {
        ArrayList<BaseAccount> hs_accounts = new ArrayList<BaseAccount>();
        synchronized (mAccounts) {
            for (BaseAccount account : mAccounts) {
                if (account instanceof AccountHS
                        || account instanceof AccountRZRQStepOne
                        || account instanceof AccountRZRQStepTwo) {
                    hs_accounts.add(account);
                } else {
                    if (account instanceof AccountThird && isThirdAccountSupport) {
                        hs_accounts.add(account);
                    }
                    if (account instanceof AccountSDK && isSdkAccountSupport) {
                        Log.d(TAG, "accountManager getHSAccounts() AndroidSDK");
                        hs_accounts.add(account);
                    }
                }
            }
        }
        return hs_accounts;
    }

    /**
     * 监听账号列表更改
     *
     * @param accountListener
     */
    public void attachToWeituoAccountListener(IWeituoAccountListener accountListener) {
        // Removing before adding keeps exactly one entry per listener and moves it to the end of
        // the callback order.
        if (mAccountListeners.contains(accountListener)) {
            mAccountListeners.remove(accountListener);
        }
        mAccountListeners.add(accountListener);
        // The listener is called at once. The argument is false when accounts are already in
        // memory or can be loaded, and true only when none exist.
        if (mAccounts.size() > 0) {
            accountListener.onWeituoAccountListArrive(false);
        } else if (mWeituoYYBInfoManager.getAllAccountsInCurrentUser().size() > 0) {
            init();
            accountListener.onWeituoAccountListArrive(false);
        } else {
            accountListener.onWeituoAccountListArrive(true);
        }
        // 如果进入交易模块的时候没有拿到券商、营业部详情表，那么需要补发一次请求
        if (mWeituoYYBInfoManager.weartherNeedRequestYYBDetail()) {
            requestYYBDetail("", null);
        }
    }

    /**
     * The listener may be null, as in the call from attachToWeituoAccountListener, which also
     * passes an empty qs id. The numeric arguments are forwarded unchanged.
     */
    public void requestYYBDetail(String qsid, PushMulDataListener listener) {
        mWeituoYYBInfoManager.requestYYBDetail(true, 2019, 2019, 1803, qsid, listener);
    }

    /**
     * Matches by identity. The loop stops right after remove so the for-each iterator is not
     * advanced over a changed list, which would throw ConcurrentModificationException.
     */
    public void detachFromWeituoAccountListener(IWeituoAccountListener accountListener) {
        if (accountListener == null) {
            return;
        }
        for (IWeituoAccountListener listener : mAccountListeners) {
            if (listener == accountListener) {
                mAccountListeners.remove(accountListener);
                break;
            }
        }
    }

    /**
     * 添加账号
     *
     * @param account
     */
    public boolean addAccount(BaseAccount account) {
        if (account == null || TextUtils.isEmpty(account.getAccount())) {
            return false;
        }
        if (account.getWeituoYYBInfo() == null) {
            return false;
        }
        // Runs before the duplicate check, so even a duplicate updates the expected-login record
        // or mLatelyGMAccount.
        WeituoAccountManager.getInstance().setLatelyAccount(account);
        BaseAccount existingAcconut = WeituoAccountUtils.getAccountByAccountInfo(account.getAccount(),
                account.getAccountType(), account.getAccountNatureType());
        synchronized (mAccounts) {
            if (existingAcconut != null) {
                existingAcconut.copyData(account);
                return false;
            }
            // New accounts go to index 0, so list-order scans meet the most recently added account
            // first.
            mAccounts.add(0, account);
        }
        // Runs outside the lock, after the in-memory insert, with true so that the manager also
        // saves the account.
        mWeituoYYBInfoManager.addAccount(account, true);
        return true;
    }

    /**
     * 删除某个用户下已缓存的账号，删除后保存到云端和本地
     *
     * @param accountList
     */
    public void deleteAccount(List<BaseAccount> accountList) {
        for (BaseAccount account : accountList) {
            deleteAccount(account, false);
        }
        mWeituoYYBInfoManager.saveYybInfoToUdataAndLocal();
    }

    /**
     * 删除某个用户下已缓存的账号
     *
     * @param accoutnStrut
     * @param needSave
     */
    public void deleteAccount(BaseAccount accoutnStrut, boolean needSave) {
        synchronized (mAccounts) {
            if (accoutnStrut == null || TextUtils.isEmpty(accoutnStrut.getAccount())) {
                return;
            }
            Iterator<BaseAccount> iter = mAccounts.iterator();
            while (iter.hasNext()) {
                BaseAccount mAccount = iter.next();
                if (mAccount.isMe(accoutnStrut.getAccount(), accoutnStrut.getAccountType(), accoutnStrut.getAccountNatureType())) {
                    iter.remove();
                }

            }
            mWeituoYYBInfoManager.delAccount(accoutnStrut, needSave);
        }
    }

    /**
     * 删除某个用户下已缓存的港美股账号
     *
     * @param accountStr
     */
    public boolean deleteGMGAccount(String accountStr) {
        synchronized (mAccounts) {
            boolean isDelete;

            if (TextUtils.isEmpty(accountStr)) {
                return false;
            }
            isDelete = false;
            Iterator<BaseAccount> iter = mAccounts.iterator();
            BaseAccount delAccount = null;
            while (iter.hasNext()) {
                delAccount = iter.next();
                if ((delAccount instanceof AccountUS || delAccount instanceof AccountHK) && TextUtils.equals(accountStr,
                        delAccount.getAccount())) {
                    iter.remove();
                    isDelete = true;
                    break;
                }
            }
            if (isDelete) {
                mWeituoYYBInfoManager.delAccount(delAccount, true);
            }
            return isDelete;
        }
    }

    /**
     * 设置账号的同步状态，设置成功且需要时保存到云端和本地
     *
     * @param newAccount
     * @param needSaveYybInfoToUdata
     */
    public void setAccountZHFXSynchState(BaseAccount newAccount, boolean needSaveYybInfoToUdata) {
        boolean isSetSuccess = mWeituoYYBInfoManager.setAccountSynchState(newAccount);
        if (needSaveYybInfoToUdata && isSetSuccess) {
            saveYybInfoToUdataAndLocal();
        }
    }

    public void setOnUserRealnameReceivedListener(OnUserRealnameReceivedListener onUserRealnameReceivedListener) {
        mOnUserRealnameReceivedListener = onUserRealnameReceivedListener;
    }

    public void saveYybInfoToUdataAndLocal() {
        mWeituoYYBInfoManager.saveYybInfoToUdataAndLocal();
    }

    /**
     * 是否有多个沪深账号(区别与赠送账户)
     *
     * @return
     */
    public boolean isHaveManyHsAccount() {
        // SDK accounts count here but third-party accounts do not, so one HS account plus one SDK
        // account already returns true.
        List<BaseAccount> mAccountList = getHSAccounts(false, true);
        return mAccountList.size() > 1;
    }

    /**
     *  是否有多港美股账户，根据此来判断是否显示账户切换
     */
    public boolean isHaveManyGMGAccount() {
        List<BaseAccount> mAccountList = getGMGAccounts();
        return mAccountList.size() > 1;
    }

    public QsAppInfo getCurrentQsAppInfo() {
        return mCurrentQsAppInfo;
    }

    public void setCurrentQsAppInfo(QsAppInfo currentQsAppInfo) {
        mCurrentQsAppInfo = currentQsAppInfo;
    }

    public void setMoniAccount(AccountMoni accountMoni) {
        mMoniAccount = accountMoni;
    }

    public void setMoniRZRQAccount(AccountMoniRZRQ accountMoniRZRQAccount) {
        mMoniRZRQAccount = accountMoniRZRQAccount;
    }

    public AccountMoniRZRQ getMoniRZRQAccount() {
        return mMoniRZRQAccount;
    }

    public AccountMoni getMoniAccount() {
        return mMoniAccount;
    }

    public BaseAccount pickLatelyGMAccount() {
        return mLatelyGMAccount;
    }

    /**
     * HS and RZRQ accounts go to the expected-login record in SP, and HK or US accounts to
     * mLatelyGMAccount. Any other type is ignored.
     */
    private void setLatelyAccount(BaseAccount newAccount) {
        if (newAccount instanceof AccountHS
                || newAccount instanceof AccountRZRQStepOne
                || newAccount instanceof AccountRZRQStepTwo) {
            setExpectedLoginAccount(newAccount);
        } else if (newAccount instanceof AccountHK || newAccount instanceof AccountUS) {
            mLatelyGMAccount = newAccount;
        }
    }

    @Override
    public void onSidChanged(String oldSid, String newSid) {

    }

    @Override
    public void onNameChanged(String oldName, String newName) {
        // A null old name always goes on to clear, and an unchanged name is ignored. Data is
        // cleared without saving, the login page flag is set, and the SDK service is closed.
        if (oldName != null && oldName.equals(newName)) {
            return;
        }
        WeiTuoUtil.showWeituoLoginPage = true;
        clearCurrentThsUserAllWeituoData(false);
        WeiTuoUtil.closeSDKService();
    }

    public void clearCurrentThsUserAllWeituoData(boolean needSaveYybInfoToUdata) {
        // Read before the list is cleared, so the save at the end only happens when there was
        // something to save.
        boolean isHaveAccount = mAccounts.size() > 0;
        mCurrentQsAppInfo = null;
        mAccounts.clear();
        MiddlewareProxy.getmRuntimeDataManager().setLoginState(false);
        // With the user id reset, the next init() reloads even for the same user.
        mCurrentUserId = "";
        mWeituoYYBInfoManager.clearAllWeituoInfo();
        mMoniAccount = null;
        mLatelyGMAccount = null;
        if (needSaveYybInfoToUdata && isHaveAccount) {
            saveYybInfoToUdataAndLocal();
        }
    }

    public void removeMoniLoginState() {
        // Only clears the simulated account held by RuntimeDataManager; mMoniAccount here is left
        // as it is.
        final RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        if (rdm != null) {
            rdm.setMoniAccount(null);
        }
    }

    @Override
    public void onUdataSyncSuccess() {
        return;
    }

    /**
     * Unregisters from UserInfo and drops all data. It then nulls the static instance and resets
     * the flag, so the next getInstance() builds a new object and registers it again.
     */
    public synchronized void destroyInstance() {
        if (instance != null) {
            UserInfo ui = MiddlewareProxy.getUserInfo();
            if (ui != null) {
                ui.removeUserChangeListener(instance);
            }
            mAccounts.clear();
            mCurrentUserId = "";
            mWeituoYYBInfoManager.clearAllWeituoInfo();
            instance = null;
            mCurrentQsAppInfo = null;
            mNoSetUserChangeListener = true;
        }
    }

    public void requestUpUdata(String qsid, PushMulDataListener mdListener) {
        mWeituoYYBInfoManager.requestUdataYYBInfo(true, qsid, mdListener);
    }

    /**
     * Asks for the cloud YYB info with an empty qs id and no listener.
     */
    public void request() {
        requestUpUdata("", null);
    }

    public void requestUdataYYBInfoByLocalFileState() {
        mWeituoYYBInfoManager.requestUdataYYBInfoByLocalFileState();
    }

    @Deprecated
    public boolean isCurrentAccountRzrq() {
        return WeituoAccountUtils.isCurrentAccountRzrq();
    }

    public interface OnUserRealnameReceivedListener {
        void onUserRealnameReceived();
    }

    /**
     * Only action 5 is handled, and a null json returns at once. Nothing happens when Name is
     * empty or when WtLgAccount and Qsid do not match the last selected HS account. A missing Qsid
     * becomes "0" through optInt. The permission is always set. The true name and ZJZH are
     * changed, the realname listener called and the data saved only when one of them differs.
     */
    public synchronized void receiveUserInfo(int action, JSONObject json) throws UnsupportedEncodingException {
        if (json == null) {
            return;
        }
        switch (action) {
            case 5:
                JSONObject jsonUserInfo = json.optJSONObject("UserInfo");
                if (jsonUserInfo != null) {
                    final String trueName = jsonUserInfo.optString("Name");
                    if (TextUtils.isEmpty(trueName)) {
                        break;
                    }
                    final String zjhm = jsonUserInfo.optString("Account");
                    final String qsId = String.valueOf(jsonUserInfo.optInt("Qsid"));
                    final String houseAccount = jsonUserInfo.optString("WtLgAccount");

                    final BaseAccount account = WeituoAccountUtils.getLastSelectAccount(96);
                    if (account instanceof AccountHS && TextUtils.equals(houseAccount, account.getAccount()) && TextUtils
                            .equals(qsId, account.getQsId())) {
                        String realName = new String(trueName.getBytes(), "utf-8");
                        ((AccountHS) account).setUserPermission(jsonUserInfo.optString("UserPermission"));
                        if (!TextUtils.equals(((AccountHS) account).getZJZH(), zjhm) || !TextUtils.equals(realName, ((AccountHS) account).getTrueName())) {
                            ((AccountHS) account).setTrueName(realName);
                            ((AccountHS) account).setZJZH(zjhm);
                            if (mOnUserRealnameReceivedListener != null) {
                                mOnUserRealnameReceivedListener.onUserRealnameReceived();
                            }
                            saveYybInfoToUdataAndLocal();
                        }
                        Log.d("ykfx_", "WeiTuoYYBInfoManager receiveUserInfo");
                        String userId = MiddlewareProxy.getUserId();
                        // The profit and loss syncs run on every matching message, whether or not
                        // the name or ZJZH changed.
                        YKManager.getInstance().syncYKAccountInfo(userId, qsId, zjhm, account.getWtId(), false, account.getAccount());
                        if (DYYKCKManager.getInstance().needRequestDangYueYingKuiData((AccountHS) account)) {
                            DYYKCKManager.getInstance().getDyYKCKByAccount((AccountHS) account, userId);
                        }
                        // Stock-apply syncing and auto-apply run only after a successful trading
                        // login, that is, with a login time above 0.
                        if (account.getLoginSuccessTime() > 0) {
                            //交易登录成功后，同步申购状态并处理自动申购
                            Log.d("WeituoStockApply", "WeituoAccountManager cloud and auto init");
                            CloudSyncApplyStatusManager.getInstance().requestHasApplyStock();
                            AutoApplyStockManager.getInstance().handleAutoApplyStocksEvent();
                        }
                        // A RiskStatus of 1 triggers a risk info request. Any other value,
                        // including a missing one (optInt gives 0), records the ZJZH as having no
                        // risk support.
                        if (jsonUserInfo.optInt("RiskStatus") == 1) {
                            WeituoRiskManager.getInstance().request(false);
                        } else {
                            WeituoRiskManager.getInstance().addUnsupportRiskInfo(zjhm);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * 根据qsId获取账户信息
     *
     * @param qsId
     * @param accountType
     * @return
     * @deprecated {@link WeituoAccountUtils#getAccountByQsIdAndAccountStr(String, int, int)}代替。
     */
    @Deprecated
    public BaseAccount getAccountByQsIdAndAccountStr(String qsId, int accountNatureType, int accountType) {
        return WeituoAccountUtils.getAccountByQsIdAndAccountStr(qsId, accountNatureType, accountType);
    }

    /**
     * 获取到营业部详情表时，重新加载账号并通知账号列表监听者
     *
     * @param struct
     */
    @Override
    public void onReceiveYYBDetail(StuffBaseStruct struct) {
        // The list is reloaded before listeners are called, so they read the new accounts. Each
        // listener gets true when the reloaded list is empty.
        initCurrentUserAccounts();
        boolean needHideLoading = mAccounts.isEmpty();
        for (IWeituoAccountListener listener : mAccountListeners) {
            listener.onWeituoAccountListArrive(needHideLoading);
        }
    }

    /**
     * Part of the listener contract with WeituoYYBInfoManager: the class tag is the license
     * string, and isMultiable reports false.
     */
    @Override
    public String getUserLicense() {
        return TAG;
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    /**
     * 获取SP中保存的最后一次登录的账户,用于推荐用户登录
     * 注意：这不是交易那边记录的最后一次登录，用于记录需要登录的账号，比如使用左侧栏登录到交易的情况下，
     * 由于登录成功后会选择任意交易的登录账号，这会导致账号错乱的问题
     *
     * @return
     */
    public BaseAccount getExpectedLoginAccount() {
        return loadExpectedLoginAccountFromCache();
    }

    /**
     * 保存即将登录的expectedLoginAccount，用于多账户情况下账户记录的刷新
     *
     * @param expectedLoginAccount
     */
    public void setExpectedLoginAccount(BaseAccount expectedLoginAccount) {
        if (isAguAccount(expectedLoginAccount)) {
            saveExpectedLoginAccountToCache(expectedLoginAccount);
        }
    }

    /**
     * True for HS accounts that are not AccountMoni, for both RZRQ step types and for SDK
     * accounts.
     */
    private boolean isAguAccount(BaseAccount account) {
        boolean isMoniAccount = account instanceof AccountMoni;
        return (account instanceof AccountHS && !isMoniAccount) ||
                account instanceof AccountRZRQStepOne || account instanceof AccountRZRQStepTwo ||
                account instanceof AccountSDK;
    }

    /**
     * Reads the record saved for the current user id. Null is returned when nothing is stored or
     * the record does not split into exactly three parts, for example when the account string
     * itself contains '#'. The third part is the integer nature type written by
     * saveExpectedLoginAccountToCache.
     */
    private BaseAccount loadExpectedLoginAccountFromCache() {
        String expectedLoginAccountString = SPConfig.getStringSPValue("sp_wt_expected_login_account",
                "sp_key_wt_expected_login_account2_" + MiddlewareProxy.getUserId());
        if (TextUtils.isEmpty(expectedLoginAccountString)) {
            return null;
        }
        String[] info = expectedLoginAccountString.split("#");
        if (info.length != 3) {
            return null;
        }
        String qsid = info[0];
        String zjzh = info[1];
        int accountType = Integer.parseInt(info[2]);
        return WeituoAccountUtils.getAccount(qsid, zjzh, null, accountType);
    }

    /**
     * Example: qs id "123", account "456" and nature 2 are stored as "123#456#2" under a key
     * ending in the current user id, so each app user keeps a separate record.
     */
    private void saveExpectedLoginAccountToCache(BaseAccount expectedLoginAccount) {
        if (expectedLoginAccount == null) {
            return;
        }
        String record = String.format(ACCOUNT_EXPECTED_LOGIN_MODEL, expectedLoginAccount.getQsId(),
                expectedLoginAccount.getAccount(), expectedLoginAccount.getAccountNatureType());
        SPConfig.saveStringSPValue("sp_wt_expected_login_account", "sp_key_wt_expected_login_account2_" +
                MiddlewareProxy.getUserId(), record);
    }

    public WeituoYYBInfo getYYBInfoById(String id) {
        return mWeituoYYBInfoManager.getYYBInfoById(id);
    }

    public WeituoYYBInfo getYYBInfoAutoJudgeZZType(String qsid, String typeString) {
        return mWeituoYYBInfoManager.getYYBInfoAutoJudgeZZType(qsid, typeString);
    }

    public WeituoYYBInfo parseYybInfo(Map<String, String> infoMap) {
        return mWeituoYYBInfoManager.parseYybInfo(infoMap);
    }

    /**
     * Looks up the qs id in the app table held by the YYB manager.
     */
    public QsAppInfo getQsAppInfo(String qs_id) {
        return mWeituoYYBInfoManager.getQsAppTable().get(qs_id);
    }

    public QsAppInfo parseQsTableInfo(Map<String, String> infoMap) {
        return mWeituoYYBInfoManager.parseQsTableInfo(infoMap);
    }

    public boolean isSDKYYBInfoExist(String qsid) {
        return mWeituoYYBInfoManager.isSDKYYBInfoExist(qsid);
    }

    public void addSupportSDKDataArriveListener(WeituoQsSDKYYBInfoManager.NotifySupportSDKDataArriveListener
                                                        supportSDKDataArriveListener) {
        mWeituoYYBInfoManager.addSupportSDKDataArriveListener(supportSDKDataArriveListener);
    }

    public void removeSupportSDKDataArriveListener() {
        mWeituoYYBInfoManager.removeSupportSDKDataArriveListener();
    }

    public void updateSDKQsData() {
        mWeituoYYBInfoManager.updateSDKQsData();
    }

    public List<String> getAddressByQsId(String qsId) {
        return mWeituoYYBInfoManager.getAddressByQsId(qsId);
    }

    public boolean isSupportQsSDK(String qsId) {
        return mWeituoYYBInfoManager.isSupportQsSDK(qsId);
    }

    /**
     * The margin session of the last login account: its credit account as token and its credit
     * password as secret; null when the account is no margin account or holds none
     * (LoginCallbackHandler).
     */
    public unnamed.SessionInfo getCurrentSessionInfo() {
        // Goes through getLastLoginAccount, so on the simulated-trading page a newer simulated
        // account wins and null is returned.
        BaseAccount account = getLastLoginAccount();
        if (!(account instanceof AccountRZRQStepTwo) || ((AccountRZRQStepTwo) account).getRzrqAccount() == null) {
            return null;
        }
        RzrqAccount rzrqAccount = ((AccountRZRQStepTwo) account).getRzrqAccount();
        unnamed.SessionInfo sessionInfo = new unnamed.SessionInfo();
        sessionInfo.setToken(rzrqAccount.getRzrqAccount());
        sessionInfo.setSecret(rzrqAccount.getRzrqPwd());
        return sessionInfo;
    }

    // First account whose number and nature match, the type ignored (YkManager, YKDeclare)
    public BaseAccount findAccountByNameAndType(String accountNo, int accountNature) {
        // Works on the getAccounts() copy in list order, so among duplicates the account added
        // last through addAccount is found first. A null accountNo only matches accounts whose
        // account is also null.
        ArrayList<BaseAccount> allAccounts = getAccounts();
        if (allAccounts != null) {
            for (BaseAccount account : allAccounts) {
                if (TextUtils.equals(accountNo, account.getAccount()) && accountNature == account.getAccountNatureType()) {
                    return account;
                }
            }
        }
        return null;
    }
}
