/*
 * Keeps the in-memory list of trading accounts for the current user as a process-wide singleton,
 * backed by a WeituoYybManager store that loads, merges, persists and deletes the entries. Many
 * lookups first reload the list from the store, then filter it by account subclass (AccountHS, the
 * two RZRQ types, HK and US, AccountThird) and pick the entry with the largest login success time.
 * A separate simulated account, extraAccount, competes with the real ones in findAccount and
 * getActiveAccount through its last active time. The store calls back through onMessage to replace
 * the list and notify registered AccountListListener objects, and a user name change clears the
 * list, the store and the cached accounts. Logout paths reset account state and clear the runtime
 * login flags, then send requests or navigation actions through MiddlewareProxy.
 */
package unnamed;

import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.android.weituo.yyb.AccountThird;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.android.component.MoniChaoguUtil;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.android.weituo.yyb.AccountRZRQStepOne;
import com.evtanix.android.weituo.model.MoniAccount;
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.UserInfo;
import com.evtanix.app.RuntimeDataManager;
import android.text.TextUtils;

import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the store as its listener in load(), and with UserInfo as a user change listener
 * in getInstance(). Both callbacks change the shared accounts list.
 */
public class AccountManager implements WeituoYybManager.YybListener, UserChangeListener {

    private static AccountManager instance;
    /**
     * Static so that getInstance() can retry the UserInfo registration on later calls when no
     * UserInfo existed at creation. logout() sets it back to true.
     */
    private static boolean userInfoMissing = true;
    
    /**
     * Called in onUserInfoReceived after an AccountHS gets new user info. While it is null, nobody
     * is told.
     */
    private AccountChangeCallback callback = null;
    /**
     * Created once per manager and handed out by getCache(). Nothing else in this class uses it.
     */
    private WeiTuoSupportConfig accountCache = new WeiTuoSupportConfig();
    /**
     * Working copy of the store's entries. load(), refresh(), getAccounts() and onMessage()
     * replace the whole object, while addAccount, reset and the remove methods edit it in place.
     * Several methods also lock on it.
     */
    private ArrayList<BaseAccount> accounts = new ArrayList<>();
    private WeituoYybManager accountStore = new WeituoYybManager();
    private ArrayList<AccountListListener> listeners = new ArrayList<>();
    /**
     * Cleared by reset() and logout().
     */
    private QsAppInfo appInfo;
    /**
     * Simulated account, set only through setExtraAccount. It is never part of accounts. Selection
     * code compares its last active time against the real accounts' login success times.
     */
    private MoniOrderPanel extraAccount = null;
    /**
     * Last AccountHS or RZRQ account passed to setAccountByType. reset() clears it.
     */
    private BaseAccount mainAccount;
    /**
     * Last HK or US account passed to setAccountByType, read back by getSecondaryAccount().
     */
    private BaseAccount subAccount;
    private MarginAccountInfo dataSource;

    /**
     * Creates the singleton on the first call and tries to register it with UserInfo. When
     * UserInfo is null at that point, the failure is recorded through HexinCBASUtil and each later
     * call retries until registration succeeds. Class-level synchronization keeps two threads from
     * creating two instances.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo != null) {
                userInfo.addUserChangeListener(instance);
                userInfoMissing = false;
            } else {
                userInfoMissing = true;
                HexinCBASUtil.saveExceptionOperation("exception_weituo_account_nouserinfo");
            }
        } else if (userInfoMissing) {
            UserInfo info = MiddlewareProxy.getUserInfo();
            if (info != null) {
                userInfoMissing = false;
                info.addUserChangeListener(instance);
            }
        }
        return instance;
    }

    private AccountManager() {
    }

    public void load() {
        // The store loads before its items are collected, so the list is built from loaded data.
        // The listener is attached only after the list has been set.
        accountStore.loadAll();
        accounts = accountStore.collectAccountItems();
        accountStore.setListener(this);
    }

    public void refresh() {
        accounts = accountStore.collectAccountItems();
    }

    /**
     * True when the store reports no invalid account. addListener sends its account request only
     * when this is false.
     */
    private boolean isDataUnavailable() {
        return !accountStore.hasInvalidAccount();
    }

    public WeiTuoSupportConfig getCache() {
        return accountCache;
    }

    public WeituoYybManager getAccountStore() {
        return accountStore;
    }

    /**
     * The list is taken again from the store, so accounts added through WeituoAccountManager show.
     */
    public ArrayList<BaseAccount> getAccounts() {
        // The returned list is the same object now held in accounts. A caller's changes to it
        // therefore also change this manager's list until the next reload replaces it.
        refresh();
        return accounts;
    }

    /**
     * Returns null when no AccountHS has a lastActiveTime above 0. On a tie the first entry in
     * the list wins.
     */
    public BaseAccount getNewestStockAccount() {
        BaseAccount result = null;
        ArrayList<BaseAccount> credits = getStockAccounts();
        if (credits != null && credits.size() != 0) {
            long newest = 0;
            for (BaseAccount account : credits) {
                if (account.getLoginSuccessTime() > newest) {
                    newest = account.getLoginSuccessTime();
                    result = account;
                }
            }
        }
        return result;
    }

    /**
     * Builds a new list on each call from a freshly reloaded store list, so changes to the result
     * do not touch accounts.
     */
    public ArrayList<BaseAccount> getStockAccounts() {
        ArrayList<BaseAccount> result = new ArrayList<>();
        for (BaseAccount account : getAccounts()) {
            if (account instanceof AccountHS) {
                result.add(account);
            }
        }
        return result;
    }

    /**
     * Same selection rule as getNewestStockAccount(), applied to the two RZRQ account types.
     */
    public BaseAccount getNewestFundAccount() {
        BaseAccount result = null;
        ArrayList<BaseAccount> funds = getFundAccounts();
        if (funds != null && funds.size() != 0) {
            long newest = 0;
            for (BaseAccount account : funds) {
                if (account.getLoginSuccessTime() > newest) {
                    newest = account.getLoginSuccessTime();
                    result = account;
                }
            }
        }
        return result;
    }

    public ArrayList<BaseAccount> getFundAccounts() {
        ArrayList<BaseAccount> result = new ArrayList<>();
        for (BaseAccount account : getAccounts()) {
            if (account instanceof AccountRZRQStepOne ||
                    account instanceof AccountRZRQStepTwo) {
                result.add(account);
            }
        }
        return result;
    }

    /**
     * Same selection rule, applied to HK and US accounts.
     */
    public BaseAccount getNewestMarginAccount() {
        BaseAccount result = null;
        ArrayList<BaseAccount> margins = getMarginAccounts();
        if (margins != null && margins.size() != 0) {
            long newest = 0;
            for (BaseAccount account : margins) {
                if (account.getLoginSuccessTime() > newest) {
                    newest = account.getLoginSuccessTime();
                    result = account;
                }
            }
        }
        return result;
    }

    public ArrayList<BaseAccount> getMarginAccounts() {
        ArrayList<BaseAccount> result = new ArrayList<>();
        for (BaseAccount account : getAccounts()) {
            if (account instanceof AccountUS ||
                    account instanceof AccountHK) {
                result.add(account);
            }
        }
        return result;
    }

    /**
     * An empty or null code gives an empty list. Otherwise it keeps the HK and US accounts whose
     * broker info is present and whose qsid equals code; entries without broker info are skipped
     * instead of throwing.
     */
    public ArrayList<BaseAccount> getAccountsByCode(String code) {
        ArrayList<BaseAccount> result = new ArrayList<>();
        if (!TextUtils.isEmpty(code)) {
            ArrayList<BaseAccount> margins = getMarginAccounts();
            for (BaseAccount account : margins) {
                if ((account instanceof AccountUS ||
                        account instanceof AccountHK) &&
                        account.getWeituoYYBInfo() != null &&
                        code.equals(account.getWeituoYYBInfo().qsid)) {
                    result.add(account);
                }
            }
        }
        return result;
    }

    /**
     * Same as findAccount(false): only AccountHS and RZRQ accounts are considered, and the
     * simulated account is ignored.
     */
    public BaseAccount getDefaultAccount() {
        return findAccount(false);
    }

    /**
     * With no trading accounts, the simulated account is returned only when useExtra is true and
     * its last active time is not 0. Otherwise the trading account with the largest positive login
     * success time wins. With useExtra, the simulated account replaces that winner when its last
     * active time is strictly greater.
     */
    public BaseAccount findAccount(boolean useExtra) {
        BaseAccount result = null;
        ArrayList<BaseAccount> trading = getTradingAccounts();
        if (trading == null || trading.size() == 0) {
            if (useExtra && extraAccount != null && extraAccount.getLastActiveTime() != 0) {
                result = extraAccount;
            }
        } else {
            long newest = 0;
            for (BaseAccount account : trading) {
                // Strict comparison starting from 0: an entry with a time of 0 or less is never
                // picked, and for times 0, 500, 500 the second entry wins.
                if (account.getLoginSuccessTime() > newest) {
                    newest = account.getLoginSuccessTime();
                    result = account;
                }
            }
            // Prefer the extra account when it was active more recently
            if (useExtra && extraAccount != null) {
                // Reached with a null result when every trading account has a login success time
                // of 0 or less. Example: a result with login time 300 and extraAccount last active
                // at 400 gives extraAccount; at exactly 300 the real account is kept.
                if (result == null && extraAccount.getLastActiveTime() != 0) {
                    result = extraAccount;
                } else if (result != null && result.getLoginSuccessTime() < extraAccount.getLastActiveTime()) {
                    result = extraAccount;
                }
            }
        }
        return result;
    }

    /**
     * Like findAccount(true), but over every account type, AccountThird included. The simulated
     * account is considered only while the runtime manager reports a simulated-trading page. Off
     * that page, an empty list yields null.
     */
    public BaseAccount getActiveAccount() {
        BaseAccount result = null;
        ArrayList<BaseAccount> accounts = getAccounts();
        if (MiddlewareProxy.getmRuntimeDataManager().isMoniPage() &&
                (accounts == null || accounts.size() == 0)) {
            if (extraAccount != null && extraAccount.getLastActiveTime() != 0) {
                result = extraAccount;
            }
        } else {
            long newest = 0;
            for (BaseAccount account : accounts) {
                if (account.getLoginSuccessTime() > newest) {
                    newest = account.getLoginSuccessTime();
                    result = account;
                }
            }
            if (extraAccount != null && MiddlewareProxy.getmRuntimeDataManager().isMoniPage()) {
                if (result == null && extraAccount.getLastActiveTime() != 0) {
                    result = extraAccount;
                } else if (result != null && result.getLoginSuccessTime() < extraAccount.getLastActiveTime()) {
                    result = extraAccount;
                }
            }
        }
        return result;
    }

    /**
     * Plain newest-login pick over every account type, with no simulated account involved. Returns
     * null when the list is empty or no entry has a positive login success time.
     */
    public BaseAccount getNewestAccount() {
        BaseAccount result = null;
        ArrayList<BaseAccount> accounts = getAccounts();
        if (accounts != null && accounts.size() != 0) {
            long newest = 0;
            for (BaseAccount account : accounts) {
                if (account.getLoginSuccessTime() > newest) {
                    newest = account.getLoginSuccessTime();
                    result = account;
                }
            }
        }
        return result;
    }

    /**
     * Reads accounts without reloading from the store. An empty number or a null type returns null
     * without scanning. A match needs an equal number, equal type text and equal nature.
     */
    public BaseAccount findAccountByKey(String accountNo, String accountType, int accountNature) {
        if (!TextUtils.isEmpty(accountNo) && accountType != null) {
            synchronized (accounts) {
                for (BaseAccount account : accounts) {
                    if (accountNo.equals(account.getAccount()) &&
                            accountType.equals(account.getAccountType()) &&
                            accountNature == account.getAccountNatureType()) {
                        return account;
                    }
                }
                return null;
            }
        }
        return null;
    }

    public ArrayList<BaseAccount> getTradingAccounts() {
        return collectAccounts(false);
    }

    /**
     * AccountHS and both RZRQ types are always kept, AccountThird only when includeAll is true,
     * and HK and US accounts never.
     */
    public ArrayList<BaseAccount> collectAccounts(boolean includeAll) {
        ArrayList<BaseAccount> result = new ArrayList<>();
        for (BaseAccount account : getAccounts()) {
            if (account instanceof AccountHS ||
                    account instanceof AccountRZRQStepOne ||
                    account instanceof AccountRZRQStepTwo) {
                result.add(account);
            } else if (account instanceof AccountThird && includeAll) {
                result.add(account);
            }
        }
        return result;
    }

    /**
     * A listener that is already present is removed first, so it ends up once, at the end of the
     * list. It is called back at once: with false when accounts already has entries, with the
     * outcome of a fresh load() when only the store has items, or with true when both are empty.
     */
    public void addListener(AccountListListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
        listeners.add(listener);
        if (accounts.size() > 0) {
            listener.onWeituoAccountListArrive(false);
        } else if (accountStore.collectAccountItems().size() > 0) {
            load();
            boolean empty = accounts.size() <= 0;
            listener.onWeituoAccountListArrive(empty);
        } else {
            listener.onWeituoAccountListArrive(true);
        }
        // The store request runs only when hasInvalidAccount() is true, since isDataUnavailable()
        // negates it.
        if (!isDataUnavailable()) {
            accountStore.requestAccounts(true, 2019, 2019, 1803);
        }
    }

    /**
     * Matches by identity. Leaving the loop right after the removal keeps the for-each iterator
     * from advancing over the changed list.
     */
    public void removeListener(AccountListListener listener) {
        if (listener != null) {
            for (AccountListListener existing : listeners) {
                if (existing == listener) {
                    listeners.remove(listener);
                    break;
                }
            }
        }
    }

    /**
     * Needs a non-empty account number and broker info. setAccountByType runs before the duplicate
     * check, so mainAccount or subAccount is updated even for a duplicate. A duplicate (same
     * number, type and nature) receives the new data through copyData, and false is returned
     * without touching the store. A new account goes to index 0 and is written to the store. A
     * null account type makes findAccountByKey return null, so such an account is always inserted.
     */
    public boolean addAccount(BaseAccount account) {
        boolean added = false;
        if (account != null && !TextUtils.isEmpty(account.getAccount()) &&
                account.getWeituoYYBInfo() != null) {
            getInstance().setAccountByType(account);
            BaseAccount existing = findAccountByKey(
                    account.getAccount(), account.getAccountType(), account.getAccountNatureType());
            synchronized (accounts) {
                if (existing != null) {
                    existing.copyData(account);
                    return added;
                }
                accounts.add(0, account);
            }
            accountStore.updateAccountItem(account, true);
            added = true;
        }
        return added;
    }

    /**
     * Writes to the store only and leaves accounts as it is, so the change shows in the list after
     * the next reload.
     */
    public boolean saveAccount(BaseAccount account) {
        boolean result = false;
        if (account != null && !TextUtils.isEmpty(account.getAccount()) &&
                account.getWeituoYYBInfo() != null) {
            accountStore.updateAccountItem(account, true);
            result = true;
        }
        return result;
    }

    /**
     * Passes the account and the force flag to the store's detachAccountItem. accounts is not
     * touched here.
     */
    public void storeAccount(BaseAccount account, boolean force) {
        accountStore.detachAccountItem(account, force);
    }

    /**
     * Each entry is removed with immediate false, then the store is saved once at the end if
     * anything changed.
     */
    public void removeAccounts(ArrayList<BaseAccount> toRemove) {
        for (BaseAccount account : toRemove) {
            removeAccount(account, false);
        }
        accountStore.saveAccountsIfChanged();
    }

    /**
     * Every list entry that isMe() matches on number, type and nature is removed, not just the
     * first. The store deletion runs even when no list entry matched. A null account or an empty
     * number does nothing.
     */
    public void removeAccount(BaseAccount account, boolean immediate) {
        synchronized (accounts) {
            if (account != null && !TextUtils.isEmpty(account.getAccount())) {
                Iterator<BaseAccount> iterator = accounts.iterator();
                while (iterator.hasNext()) {
                    BaseAccount item = iterator.next();
                    if (item.isMe(account.getAccount(), account.getAccountType(),
                            account.getAccountNatureType())) {
                        iterator.remove();
                    }
                }
                accountStore.deleteAccountItem(account, immediate);
            }
        }
    }

    /**
     * Only the first HK or US entry with this number is removed, regardless of type or
     * nature. The store is touched only if something was removed.
     */
    public boolean removeMarginAccount(String accountNo) {
        boolean removed = false;
        synchronized (accounts) {
            if (!TextUtils.isEmpty(accountNo)) {
                BaseAccount target = null;
                Iterator<BaseAccount> iterator = accounts.iterator();
                while (iterator.hasNext()) {
                    BaseAccount account = iterator.next();
                    if (account instanceof AccountUS || account instanceof AccountHK) {
                        if (TextUtils.equals(accountNo, account.getAccount())) {
                            target = account;
                            iterator.remove();
                            removed = true;
                            break;
                        }
                    }
                }
                if (removed && target != null) {
                    accountStore.deleteAccountItem(target, true);
                }
            }
        }
        return removed;
    }

    /**
     * AccountThird and any other type leave both fields unchanged.
     */
    public void setAccountByType(BaseAccount account) {
        if (account instanceof AccountHS ||
                account instanceof AccountRZRQStepOne ||
                account instanceof AccountRZRQStepTwo) {
            mainAccount = account;
        } else if (account instanceof AccountHK || account instanceof AccountUS) {
            subAccount = account;
        }
    }

    /**
     * Merges into the store. The store is saved only when notify is true and the merge reports a
     * change.
     */
    public void updateAccountState(BaseAccount account, boolean notify) {
        boolean changed = accountStore.mergeAccountItem(account);
        if (notify && changed) {
            notifyDataChanged();
        }
    }

    public void setCallback(AccountChangeCallback callback) {
        this.callback = callback;
    }

    public interface AccountChangeCallback {
        void onUserInfoUpdated();
    }

    /**
     * Persists the store when it has changes. Listeners are not called here.
     */
    public void notifyDataChanged() {
        accountStore.saveAccountsIfChanged();
    }

    /**
     * Logs out and navigates to the page id given by WeituoNewUtil.getPageNaviId().
     */
    public void selectDefaultAccount() {
        logoutWithAction(WeituoNewUtil.getPageNaviId());
    }

    /**
     * Same steps as logoutWithAction, without the navigation. Trading accounts are reset first;
     * then the shareholder data, the login flags and the XNUserInfoManager user info are cleared.
     * isLoginOut is set only when a login was active.
     */
    public void clearSession() {
        refreshTradingAccounts();
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (manager != null) {
            if (manager.getGdzhDatas().size() != 0) {
                manager.getGdzhDatas().clear();
            }
            if (manager.isLoginState()) {
                manager.isLoginOut = true;
            }
            resetRuntimeData(manager);
        }
        XNUserInfoManager.getInstance().clearUserInfo();
    }

    /**
     * The navigation action is built up front but executed last, after all the session state above
     * has been cleared.
     */
    public void logoutWithAction(int pageId) {
        refreshTradingAccounts();
        EQGotoFrameAction request = new EQGotoFrameAction(0, pageId);
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (manager != null) {
            if (manager.getGdzhDatas().size() != 0) {
                manager.getGdzhDatas().clear();
            }
            if (manager.isLoginState()) {
                manager.isLoginOut = true;
            }
            resetRuntimeData(manager);
        }
        XNUserInfoManager.getInstance().clearUserInfo();
        MiddlewareProxy.executorAction(request);
    }

    /**
     * A null manager is ignored. All four login flags and account verification are turned off, the
     * login index goes back to the manager's default, and the login name and extras are cleared.
     */
    public void resetRuntimeData(RuntimeDataManager manager) {
        if (manager != null) {
            manager.setPTWeiTuoLoginState(false);
            manager.setRzrqXYLoginState(false);
            manager.setGgqqLoginState(false);
            manager.setRzrqLoginState(false);
            manager.setAccountVerified(false);
            manager.setLoginIndex(manager.getDefaultLoginIndex());
            manager.setWeiTuoLoginName(null);
            manager.setLoginExtras((HashMap) null);
        }
    }

    /**
     * The HK and US accounts are reset and their requests flushed before the navigation action is
     * executed.
     */
    public void requestLogout() {
        refreshAll();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2628));
    }

    /**
     * The HK and US accounts are reset under the list lock. Both requests are buffered and then sent
     * together by one flush.
     */
    public void refreshAll() {
        synchronized (accounts) {
            ArrayList<BaseAccount> margins = getMarginAccounts();
            for (BaseAccount account : margins) {
                if (account != null) {
                    account.reset();
                }
            }
        }
        MiddlewareProxy.addRequestToBuffer(2680, 22032, -2, "");
        MiddlewareProxy.addRequestToBuffer(2680, 1817, -1, "reqctrl=2021");
        MiddlewareProxy.requestFlush(false);
    }

    /**
     * The ZhfxLoginManager account and binding values 1 and 2 for the current user are always
     * cleared. Only when getActiveAccount() finds an account are all listed accounts and the
     * simulated account reset and the request sent.
     */
    public void refreshAccountsIfLoggedIn() {
        ZhfxLoginManager.getInstance().setAccount(null);
        BindingAccountManager.getInstance().removeValue(MiddlewareProxy.getUserId(), 1);
        BindingAccountManager.getInstance().removeValue(MiddlewareProxy.getUserId(), 2);
        if (getInstance().getActiveAccount() != null) {
            synchronized (accounts) {
                for (BaseAccount account : accounts) {
                    account.reset();
                }
                if (extraAccount != null) {
                    extraAccount.reset();
                }
            }
            MiddlewareProxy.request(2680, 1817, -1, "reqctrl=2021", true, true);
        }
    }

    /**
     * Same clearing as refreshAccountsIfLoggedIn, but guarded by getDefaultAccount(). The reset
     * and the request therefore happen only when some AccountHS or RZRQ account has a positive
     * login success time, and only those trading accounts are reset.
     */
    public void refreshTradingAccounts() {
        ZhfxLoginManager.getInstance().setAccount(null);
        BindingAccountManager.getInstance().removeValue(MiddlewareProxy.getUserId(), 1);
        BindingAccountManager.getInstance().removeValue(MiddlewareProxy.getUserId(), 2);
        if (getInstance().getDefaultAccount() != null) {
            synchronized (accounts) {
                ArrayList<BaseAccount> trading = getTradingAccounts();
                if (trading.size() > 0) {
                    for (BaseAccount account : trading) {
                        account.reset();
                    }
                }
            }
            MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
        }
    }

    /**
     * Resets every AccountHS in a freshly built list.
     */
    public void refreshStockAccounts() {
        ArrayList<BaseAccount> credits = getStockAccounts();
        synchronized (credits) {
            if (credits.size() > 0) {
                for (BaseAccount account : credits) {
                    account.reset();
                }
            }
        }
    }

    public void refreshFundAccounts() {
        ArrayList<BaseAccount> funds = getFundAccounts();
        synchronized (funds) {
            if (funds.size() > 0) {
                for (BaseAccount account : funds) {
                    account.reset();
                }
            }
        }
    }

    /**
     * Only AccountHS entries with a positive last active time are returned.
     */
    public ArrayList<BaseAccount> getActiveStockAccounts() {
        ArrayList<BaseAccount> result = new ArrayList<>();
        // Scans the current accounts field without reloading from the store, unlike
        // getStockAccounts().
        for (BaseAccount account : accounts) {
            if (account instanceof AccountHS && account.getLoginSuccessTime() > 0) {
                result.add(account);
            }
        }
        return result;
    }

    /**
     * Same as getActiveStockAccounts() for the two RZRQ types, also without reloading.
     */
    public ArrayList<BaseAccount> getActiveFundAccounts() {
        ArrayList<BaseAccount> result = new ArrayList<>();
        for (BaseAccount account : accounts) {
            if ((account instanceof AccountRZRQStepOne || account instanceof AccountRZRQStepTwo) &&
                    account.getLoginSuccessTime() > 0) {
                result.add(account);
            }
        }
        return result;
    }

    /**
     * True when there are two or more HK or US accounts.
     */
    public boolean hasMultipleAccounts() {
        return getInstance().getMarginAccounts().size() > 1;
    }

    /**
     * Counts over the current list under its lock, without reloading from the store.
     */
    public int countFundAccounts() {
        int count = 0;
        synchronized (accounts) {
            for (BaseAccount account : accounts) {
                if (account instanceof AccountRZRQStepOne || account instanceof AccountRZRQStepTwo) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Returns 1 when WeituoAccountUtils reports the SDK account as the last login, else 0.
     */
    public int isFeatureEnabled() {
        return WeituoAccountUtils.isSDKAccountLastLogin() ? 1 : 0;
    }

    /**
     * Returns 0 when there is no user id or the binding manager returns null. Otherwise it returns
     * the size of the bound subset of the current, unreloaded list.
     */
    public int countAccountsForUser() {
        int count = 0;
        String userId = MiddlewareProxy.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            ArrayList<BaseAccount> bound = BindingAccountManager.getInstance()
                    .filterBoundItems(userId, accounts);
            if (bound != null) {
                count = bound.size();
            }
        }
        return count;
    }

    /**
     * An entry counts when it has password text or a nonzero login success time. Null entries are
     * skipped.
     */
    public int countNamedAccounts() {
        int count = 0;
        synchronized (accounts) {
            for (BaseAccount account : accounts) {
                if (account != null) {
                    if (!TextUtils.isEmpty(account.getPWDText()) ||
                            account.getLoginSuccessTime() != 0) {
                        count++;
                    }
                }
            }
            return count;
        }
    }

    public int countStockAccounts() {
        int count = 0;
        synchronized (accounts) {
            for (BaseAccount account : accounts) {
                if (account instanceof AccountHS) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Counts AccountHK entries only.
     */
    public int countMarginAccounts() {
        int count = 0;
        synchronized (accounts) {
            for (BaseAccount account : accounts) {
                if (account instanceof AccountHK) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Counts AccountUS entries.
     */
    public int countAccountHSs() {
        int count = 0;
        synchronized (accounts) {
            for (BaseAccount account : accounts) {
                if (account instanceof AccountUS) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Returns 1 when WeituoAccountUtils has a last-login SDK account, else 0.
     */
    public int hasSpecialAccount() {
        return WeituoAccountUtils.getLastLoginSDKAccount() != null ? 1 : 0;
    }

    public QsAppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(QsAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * A null panel, or one without app info, is ignored and the previous simulated account stays
     * in place. Only reset() sets the field back to null.
     */
    public void setExtraAccount(MoniOrderPanel panel) {
        if (panel != null && panel.getAppInfo() != null) {
            extraAccount = panel;
        }
    }

    public MoniOrderPanel getExtraAccount() {
        return extraAccount;
    }

    public BaseAccount getSecondaryAccount() {
        return subAccount;
    }

    /**
     * Clears the runtime manager's simulated account and resets the stored simulated panel without
     * dropping it. It then turns off the PT login state through the frame's runtime manager.
     */
    public void clearCurrentState() {
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (manager != null) {
            manager.setMoniAccount((MoniAccount) null);
        }
        BaseAccount extra = getInstance().getExtraAccount();
        if (extra != null) {
            extra.reset();
        }
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setPTWeiTuoLoginState(false);
    }

    @Override
    public void onNameChanged(String oldName, String newName) {
        // A null old name always triggers reset(false), which clears the store but does not save
        // it.
        if (oldName == null || !oldName.equals(newName)) {
            reset(false);
        }
    }

    @Override
    public void onSidChanged(String oldSid, String newSid) {
    }

    /**
     * hadAccounts is taken before clearing, so with saveIfChanged the store is saved only when the
     * list had entries.
     */
    public void reset(boolean saveIfChanged) {
        boolean hadAccounts = accounts != null && accounts.size() > 0;
        appInfo = null;
        // accounts is cleared in place, so callers still holding it from getAccounts() also see it
        // empty.
        accounts.clear();
        accountStore.clearAccounts();
        extraAccount = null;
        mainAccount = null;
        subAccount = null;
        if (saveIfChanged && hadAccounts) {
            accountStore.saveAccountsIfChanged();
        }
    }

    @Override
    public String getUserLicense() {
        return "WeituoYybManager";
    }

    @Override
    public void onRequestTimeout() {
    }

    public void onInit() {
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    /**
     * Unregisters from UserInfo, empties the list and the store, and drops the static instance.
     * The next getInstance() then builds a new manager and registers it again.
     */
    public synchronized void logout() {
        if (instance != null) {
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo != null) {
                userInfo.removeUserChangeListener(instance);
            }
            accounts.clear();
            accountStore.clearAccounts();
            instance = null;
            appInfo = null;
            userInfoMissing = true;
        }
    }

    /**
     * True only when the active account is an RZRQ account and not a simulated RZRQ one.
     */
    public boolean isCurrentFundAccountRestricted() {
        BaseAccount account = getActiveAccount();
        return account != null && (account instanceof AccountRZRQStepOne ||
                account instanceof AccountRZRQStepTwo) && !MoniChaoguUtil.isAccountRZRQAndMoni(account);
    }

    /**
     * On a match it sets the default AccountHS's true name and fund account, calls the callback,
     * saves the store and syncs the account through YkManager, in that order.
     */
    public synchronized void onUserInfoReceived(StuffResourceStruct msg) throws UnsupportedEncodingException, JSONException {
        if (msg != null && msg.getBuffer() != null) {
            switch (msg.getType()) {
                // Type 5 carries the user info as GBK encoded JSON
                case 5:
                    byte[] data = msg.getBuffer();
                    // Only message type 5 is handled; other types, a null message or null data do
                    // nothing. The AccountHS is updated only when the name and fund account
                    // are non-empty and the Qsid matches the default account's login key. A
                    // missing Qsid becomes "0" through optInt, so it matches only a login key of
                    // "0".
                    JSONObject root = new JSONObject(new String(data, "GBK"));
                    JSONObject userInfoObj = root.optJSONObject("UserInfo");
                    if (userInfoObj != null) {
                        String trueName = userInfoObj.optString("Name");
                        if (!TextUtils.isEmpty(trueName)) {
                            String fundAccount = userInfoObj.optString("Account");
                            String qsid = String.valueOf(userInfoObj.optInt("Qsid"));
                            BaseAccount account = getDefaultAccount();
                            if (account != null && !"".equals(fundAccount) &&
                                    TextUtils.equals(qsid, account.getQsId())) {
                                if (account instanceof AccountHS) {
                                    AccountHS creditAccount = (AccountHS) account;
                                    // The name is encoded with the platform default charset and
                                    // decoded as UTF-8 before it is stored.
                                    creditAccount.setTrueName(new String(trueName.getBytes(), "utf-8"));
                                    creditAccount.setZJZH(fundAccount);
                                    if (callback != null) {
                                        callback.onUserInfoUpdated();
                                    }
                                    accountStore.saveAccountsIfChanged();
                                    LogUtils.logDebug("ykfx_", "WeiTuoYYBInfoManager receiveUserInfo");
                                    // An empty user id is passed when UserInfo is null.
                                    String userId = MiddlewareProxy.getUserInfo() != null ?
                                            MiddlewareProxy.getUserInfo().getUserId() : "";
                                    YkManager.getInstance().syncAccount(userId, qsid,
                                            fundAccount, account.getWtId());
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The int type is turned into its decimal text, so type 3 is compared as "3". The first match
     * in the unreloaded list wins; otherwise null is returned.
     */
    public BaseAccount findAccountByTypeAndKey(String accountNo, int accountNature, int accountType) {
        BaseAccount result = null;
        for (BaseAccount account : accounts) {
            if (account.isMe(accountNo, "" + accountType, accountNature)) {
                result = account;
                break;
            }
        }
        return result;
    }

    /**
     * Ignores the account type. TextUtils.equals lets a null number match an entry whose number is
     * also null.
     */
    public BaseAccount findAccountByNameAndType(String accountNo, int accountNature) {
        BaseAccount result = null;
        for (BaseAccount account : accounts) {
            if (TextUtils.equals(accountNo, account.getAccount()) && accountNature == account.getAccountNatureType()) {
                result = account;
                break;
            }
        }
        return result;
    }

    @Override
    public void onMessage(StuffBaseStruct response) {
        accounts = accountStore.collectAccountItems();
        boolean empty = accounts == null || accounts.size() == 0;
        for (AccountListListener listener : listeners) {
            listener.onWeituoAccountListArrive(empty);
        }
    }

    /**
     * Stores the source for getDataSourceValue(). Nothing else in this class reads it.
     */
    public void setMarginAccount(MarginAccountInfo source) {
        dataSource = source;
    }

    public MarginAccountInfo getDataSourceValue() {
        return dataSource;
    }

    // The account with this number, type (as text) and nature; LoginClient passes the type as text
    public BaseAccount findAccountByTypeAndKey(String accountNo, String accountType, int accountNature) {
        BaseAccount result = null;
        for (BaseAccount account : accounts) {
            if (account.isMe(accountNo, accountType, accountNature)) {
                result = account;
                break;
            }
        }
        return result;
    }
}
