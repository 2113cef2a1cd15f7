/*
 * Static helpers that look up, count and reset trading accounts held in the list returned by
 * WeituoAccountManager.getInstance().getAccounts(). Lookups scan that list in order and return a
 * match found by login account, fund account (ZJZH), qsid and the numeric nature type. Several
 * lookups make a second, looser pass when the first pass finds nothing. The bit-mask constants
 * pick account classes through the private isAccountMatch helpers, which getLastSelectAccount uses
 * to find the most recently selected account. The reset methods repeatedly reset that account
 * until none is left.
 */
package com.evtanix.android.weituo.yyb;

import android.text.TextUtils;

import com.evtanix.android.component.MoniChaoguUtil;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.moni.AccountMoni;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.business.ChiCangSyncManagerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WeituoAccountUtils {
    /**
     * HK and US are bits 1 and 2, and GMG (3) is their union, so a GMG mask matches both AccountHK
     * and AccountUS.
     */
    public static final int ACCOUNT_TYPE_HK = 1;
    public static final int ACCOUNT_TYPE_US = 2;
    public static final int ACCOUNT_TYPE_GMG = 3;//港美股
    public static final int ACCOUNT_TYPE_MN_RZRQ = 4;
    /**
     * The simulated-trading bits 4 and 16 are never tested by isAccountMatchingAccountType, so
     * they change nothing in getLastSelectAccount.
     */
    public static final int ACCOUNT_TYPE_MN_PT = 1 << 4;
    public static final int ACCOUNT_TYPE_HS_PT = 1 << 5;
    public static final int ACCOUNT_TYPE_GMG_HAS_MONI = ACCOUNT_TYPE_GMG;
    public static final int ACCOUNT_TYPE_HS_RZRQ = 1 << 6;
    /**
     * NO_MONI is 3 | 32 | 64 = 99, which covers HK, US, ordinary HS and HS margin accounts but no
     * simulated bits.
     */
    public static final int ACCOUNT_TYPE_NO_MONI = ACCOUNT_TYPE_GMG | ACCOUNT_TYPE_HS_PT
            | ACCOUNT_TYPE_HS_RZRQ;
    /**
     * HS_HAS_MONI is 32 | 64 | 16 | 4 = 116; for getLastSelectAccount it selects the same accounts
     * as HS_NO_MONI.
     */
    public static final int ACCOUNT_TYPE_HS_HAS_MONI = ACCOUNT_TYPE_HS_PT | ACCOUNT_TYPE_HS_RZRQ
            | ACCOUNT_TYPE_MN_PT | ACCOUNT_TYPE_MN_RZRQ;
    public static final int ACCOUNT_TYPE_HS_NO_MONI = ACCOUNT_TYPE_HS_PT | ACCOUNT_TYPE_HS_RZRQ;
    /**
     * DEFAULT is 1 | 2 | 116 = 119, so every account category tested below is enabled.
     */
    public static final int ACCOUNT_TYPE_DEFAULT = ACCOUNT_TYPE_HK | ACCOUNT_TYPE_US
            | ACCOUNT_TYPE_HS_HAS_MONI;

    /**
     * The private constructor keeps this all-static holder from being instantiated.
     */
    private WeituoAccountUtils() {
    }

    /**
     * 得到最后使用的account
     */
    public static BaseAccount getLastSelectAccount(int accountType) {
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        // The search starts from 0 and uses a strict greater-than, so an account whose
        // lastSelectTime is 0 or negative is never returned. On a tie, the earlier account in the
        // list wins. For example, with times 0, 500 and 500, the first account with 500 is
        // returned.
        long lastSelectTime = 0;
        BaseAccount lastSelectAccount = null;
        for (BaseAccount account : allAccounts) {
            if (isAccountMatchingAccountType(account, accountType)) {
                if (account.lastSelectTime > lastSelectTime) {
                    lastSelectTime = account.lastSelectTime;
                    lastSelectAccount = account;
                }
            }
        }
        return lastSelectAccount;

    }

    /**
     * An account matches if any one category fits its class and that category's bit is set in the
     * mask. With mask 3, only AccountHK and AccountUS instances can match.
     */
    private static boolean isAccountMatchingAccountType(BaseAccount account, int accountType) {
        return isAccountMatchHS(account, accountType) || isAccountMatchRzrqType(account, accountType)
                || (account instanceof AccountHK && (accountType & ACCOUNT_TYPE_HK) == ACCOUNT_TYPE_HK)
                || isAccountMatchingUSType(account, accountType);
    }

    private static boolean isAccountMatchHS(BaseAccount account, int accountType) {
        // AccountMoni instances are rejected even when they are also AccountHS, so simulated
        // accounts never count as ordinary HS accounts.
        return (account instanceof AccountHS) && (!(account instanceof AccountMoni)) && (accountType & ACCOUNT_TYPE_HS_PT) == ACCOUNT_TYPE_HS_PT;
    }

    private static boolean isAccountMatchRzrqType(BaseAccount account, int accountType) {
        return ((account instanceof AccountRZRQStepOne) || (account instanceof AccountRZRQStepTwo)) && (accountType & ACCOUNT_TYPE_HS_RZRQ) == ACCOUNT_TYPE_HS_RZRQ;
    }

    private static boolean isAccountMatchingUSType(BaseAccount account, int accountType) {
        return (account instanceof AccountUS) && (accountType & ACCOUNT_TYPE_US) == ACCOUNT_TYPE_US;

    }


    /**
     * 根据登录帐户或资金帐户获取account，优先匹配登录帐户
     *
     * @param accountStr  登录帐户或资金帐户
     * @param accountType 确定需要的account类型
     */
    public static BaseAccount getAccountByQsIdAndAccountStr(String accountStr, int accountType) {
        // Despite the name, qsid is not checked here. The first pass matches the login account and
        // the second pass matches the fund account, so a login-account hit always wins.
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        for (BaseAccount account : allAccounts) {
            // TextUtils.equals treats two nulls as equal, so a null accountStr can match an
            // account whose login account is null.
            if (TextUtils.equals(accountStr, account.getAccount()) &&
                    accountType == account.getAccountNatureType()) {
                return account;
            }
        }

        for (BaseAccount account : allAccounts) {
            if (account.getZJZH() != null && account.getZJZH().equals(accountStr) && account.getAccountNatureType() == accountType) {
                return account;
            }
        }
        return null;
    }

    /**
     * 根据登录账户、账户类型和账户性质获取account
     *
     * @param zjzhomain   登录账户,可能是资金帐号
     * @param accountType 确定需要的account类型
     */
    public static BaseAccount getAccountByAccountInfo(String zjzhomain, String cxfs, int accountType) {
        // An empty login account or a null cxfs returns null. cxfs is compared with the account's
        // string type from getAccountType().
        if ((!TextUtils.isEmpty(zjzhomain)) && cxfs != null) {
            List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
            for (BaseAccount account : allAccounts) {
                if (zjzhomain.equals(account.getAccount()) && cxfs.equals(account.getAccountType()) &&
                        accountType == account.getAccountNatureType()) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * 根据资金帐号和qsid获取account
     *
     * @param zjzh        资金帐号
     * @param accountType 1--hs
     *                    2--Rzrq
     */
    public static BaseAccount getAccountByZJZHAndQsid(String zjzh, String qsid, int accountType) {
        if (!WeiTuoUtil.isAllStringNotEmpty(zjzh, qsid)) {
            return null;
        }
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        for (BaseAccount account : allAccounts) {
            // accountType 1 requires an AccountHS and 2 requires either RZRQ class. Any other
            // value puts no class restriction on the match.
            if (zjzh.equals(account.getZJZH()) && qsid.equals(account.getQsId()) &&
                    (accountType != 1 || account instanceof AccountHS) &&
                    (accountType != 2 || account instanceof AccountRZRQStepOne ||
                            account instanceof AccountRZRQStepTwo)) {
                return account;
            }
        }
        return null;
    }

    /**
     * 通过资金账户获取account
     */
    public static BaseAccount getAccountByQsIdAndAccountStr(String zjzh, int accountType, int cacheType) {
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        for (BaseAccount account : allAccounts) {
            // The first pass lets each account decide through isMe, with cacheType turned into a
            // string such as "3".
            if (account.isMe(zjzh, cacheType + "", accountType)) {
                return account;
            }
        }

        // The second pass works out the fund account from the class. A step-two account uses the
        // fund account of its RZRQ sub-account, or "" when it has none.
        for (BaseAccount account : allAccounts) {
            String loginZJZH = "";
            if (account instanceof AccountRZRQStepOne) {
                loginZJZH = ((AccountRZRQStepOne) account).getZJZH();
            } else if (account instanceof AccountRZRQStepTwo) {
                AccountRZRQStepTwo stepTwo = (AccountRZRQStepTwo) account;
                loginZJZH = stepTwo.getRzrqAccount() != null ? (stepTwo.getRzrqAccount().getRzrqZjzh()) : "";
            } else {
                loginZJZH = account.getZJZH();
            }
            if (TextUtils.equals(loginZJZH, zjzh) &&
                    account.getAccountNatureType() == accountType && account.getAccountTypeInteger() == cacheType) {
                return account;
            }
        }
        return null;

    }

    public static BaseAccount getAccount(String qsid, String weituoAccount, String capitalAccount, int type) {
        // && binds tighter than ||, so the result is null when qsid is empty, or when both
        // weituoAccount and capitalAccount are empty.
        if (TextUtils.isEmpty(qsid) || TextUtils.isEmpty(weituoAccount) && TextUtils.isEmpty(capitalAccount)) {
            return null;
        }

        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        for (BaseAccount account : allAccounts) {
            // An empty account key acts as a wildcard. With weituoAccount empty and capitalAccount
            // "123", the first account with the given qsid and type whose ZJZH is "123" is
            // returned.
            if (qsid.equals(account.getQsId()) &&
                    type == account.getAccountNatureType() &&
                    (TextUtils.isEmpty(weituoAccount) || weituoAccount.equals(account.getAccount())) &&
                    (TextUtils.isEmpty(capitalAccount) || capitalAccount.equals(account.getZJZH()))) {
                return account;
            }
        }
        return null;
    }

    /**
     * 得到与ykAccount对应的account对象
     */
    public static BaseAccount getAccountByYKAccount(YKAccount ykAccount) {
        if (ykAccount == null) {
            return null;
        }
        // A YK account type of 1 is looked up among nature type 1 accounts and 2 among margin
        // accounts. Any other value yields null.
        if (ykAccount.mYkccountType == 1) {
            return getAGAccountByYKAccount(ykAccount);
        } else if (ykAccount.mYkccountType == 2) {
            return getRzrqAccountByYKAccount(ykAccount);
        }

        return null;
    }

    private static BaseAccount getAGAccountByYKAccount(YKAccount ykAccount) {
        if (ykAccount == null) {
            return null;
        }
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        BaseAccount resultAccount = null;

        // This returns the first nature type 1 account whose fund account and qsid both equal the
        // YK account's.
        for (BaseAccount account : allAccounts) {
            if (account.getAccountNatureType() == 1 &&
                    TextUtils.equals(account.getZJZH(), ykAccount.mAccount) &&
                    TextUtils.equals(account.getQsId(), ykAccount.mQsId)
                    ) {
                resultAccount = account;
                break;
            }
        }

        return resultAccount;
    }


    private static BaseAccount getRzrqAccountByYKAccount(YKAccount ykAccount) {
        if (ykAccount == null) {
            return null;
        }
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();

        for (BaseAccount account : allAccounts) {
            if (account.getAccountNatureType() == 2
                    && TextUtils.equals(account.getZJZH(), ykAccount.mAccount)
                    && TextUtils.equals(account.getQsId(), ykAccount.mQsId)
                    ) {
                return account;
            } else if (account.getAccountNatureType() == 6) {
                AccountRZRQStepTwo secondAccount = (AccountRZRQStepTwo) account;
                if (secondAccount.getRzrqAccount() != null
                        && TextUtils.equals(((AccountRZRQStepTwo) account).getRzrqAccount().getRzrqZjzh(), ykAccount.mAccount)
                        && TextUtils.equals(account.getQsId(), ykAccount.mQsId)) {
                    return account;
                }
            }
        }
        return null;
    }

    public static int getAccountCounts() {
        return WeituoAccountManager.getInstance().getAccounts().size();
    }

    public static int getVirtualAccountCounts() {
        // Yields 0 or 1, depending on whether a virtual account exists.
        return ChiCangSyncManagerUtil.isHasVirtualAccount() ? 1 : 0;
    }

    public static int getIFundAccountCounts() {
        return ChiCangSyncManagerUtil.getBindIfundAccount() != null ? 1 : 0;
    }

    /**
     * Counts only the accounts that the binding manager keeps for the current user. It yields 0
     * with no user id or when the filter returns null.
     */
    public static int getBindedAccountCounts() {
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        String userId = MiddlewareProxy.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            List<BaseAccount> accounts = YKBindingAccountsManager.getInstance().screenOutBindingAccount(userId, allAccounts);
            if (accounts != null) {
                return accounts.size();
            }
        }
        return 0;
    }

    public static int getLoginedAccountCounts() {
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        int counts = 0;
        for (BaseAccount baseAccount : allAccounts) {
            if (baseAccount == null) {
                continue;
            }
            // Null entries are skipped. An account counts as logged in if it has password text
            // stored or a non-zero login success time.
            if (!TextUtils.isEmpty(baseAccount.getPWDText()) || baseAccount.getLoginSuccessTime() != 0) {
                counts += 1;
            }
        }
        return counts;
    }

    /**
     * Counting uses instanceof, so every AccountHS instance, including subclasses, is counted.
     * This differs from isAccountMatchHS, which excludes AccountMoni.
     */
    public static int getHSAccountCountsWithoutRzrq() {
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        int counts = 0;
        for (BaseAccount baseAccount : allAccounts) {
            if (baseAccount instanceof AccountHS) {
                counts += 1;
            }
        }
        return counts;
    }

    public static int getRzrqAccountCounts() {
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        int counts = 0;
        for (BaseAccount baseAccount : allAccounts) {
            if ((baseAccount instanceof AccountRZRQStepOne) || (baseAccount instanceof AccountRZRQStepTwo)) {
                counts += 1;
            }
        }
        return counts;
    }

    public static int getHKAccountCounts() {
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        int counts = 0;
        for (BaseAccount baseAccount : allAccounts) {
            if (baseAccount instanceof AccountHK) {
                counts += 1;
            }
        }
        return counts;
    }

    public static int getUSAccountCounts() {
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        int counts = 0;
        for (BaseAccount baseAccount : allAccounts) {
            if (baseAccount instanceof AccountUS) {
                counts += 1;
            }
        }
        return counts;
    }

    public static void resetAllAccount() {
        // The loop ends only once reset() leaves every HK, US, HS and margin account with
        // lastSelectTime at or below 0. After that, simulated trading is logged out with the flag
        // true.
        BaseAccount lastSelectAccount = getLastSelectAccount(ACCOUNT_TYPE_NO_MONI);
        while (lastSelectAccount != null) {
            lastSelectAccount.reset();
            lastSelectAccount = getLastSelectAccount(ACCOUNT_TYPE_NO_MONI);
        }
        WeiTuoUtil.logoutMoni(true);
    }

    public static void resetAllHSAccount() {
        // This works like resetAllAccount but only over HS and margin accounts, and passes false
        // to logoutMoni.
        BaseAccount lastSelectAccount = getLastSelectAccount(ACCOUNT_TYPE_HS_NO_MONI);
        while (lastSelectAccount != null) {
            lastSelectAccount.reset();
            lastSelectAccount = getLastSelectAccount(ACCOUNT_TYPE_HS_NO_MONI);
        }
        WeiTuoUtil.logoutMoni(false);
    }

    public static void resetMoniAccount(boolean isRzrq) {
        final WeituoAccountManager manager = WeituoAccountManager.getInstance();
        // Clears the simulated login state first, then empties both the ordinary and the margin
        // simulated account slots.
        manager.removeMoniLoginState();
        manager.setMoniAccount(null);
        manager.setMoniRZRQAccount(null);
    }

    public static void resetAllGMGAccount() {
        WeituoAccountManager.getInstance();
        // Resets HK and US accounts one by one, most recently selected first, until none has a
        // positive selection time.
        BaseAccount lastSelectAccount = getLastSelectAccount(ACCOUNT_TYPE_GMG);
        while (lastSelectAccount != null) {
            lastSelectAccount.reset();
            lastSelectAccount = getLastSelectAccount(ACCOUNT_TYPE_GMG);
        }
    }

    public static AccountRZRQStepTwo searchSecondRzrqAccountByHsAccount(BaseAccount hsAccount) {
        // Only an AccountHS input is searched. The result is the first step-two account with a
        // non-null login account that has the same login account and qsid as the input.
        if (hsAccount instanceof AccountHS) {
            List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
            for (BaseAccount account : allAccounts) {
                if (!(account instanceof AccountRZRQStepTwo)) {
                    continue;
                }
                if (account.getAccount() != null && TextUtils.equals(hsAccount.getAccount(), account.getAccount())
                        && TextUtils.equals(hsAccount.getQsId(), account.getQsId())) {
                    return (AccountRZRQStepTwo) account;
                }
            }
        }
        return null;
    }

    /**
     * 通过资金账户和qsid找到非融资融券account的登录账户，
     * 若lastLoginAccount对应的account已登录成功则优先返回它
     */
    public static String getAccountByZJZHAndQsidWithoutRZRQ(String zjzh, String qsid, String lastLoginAccount) {
        if (!WeiTuoUtil.isAllStringNotEmpty(zjzh, qsid)) {
            return null;
        }
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        String resultAccount = null;
        for (BaseAccount account : allAccounts) {
            // Margin accounts, nature types 2 and 6, are skipped.
            if (zjzh.equals(account.getZJZH()) && qsid.equals(account.getQsId())
                    && account.getAccountNatureType() != 2 &&
                    account.getAccountNatureType() != 6) {
                // The result keeps being overwritten, so without a preferred hit the login account
                // of the last match is returned. For matches "a" (never logged in) and "b", with
                // lastLoginAccount "a", the result is "b". If "a" had a positive login success
                // time, the loop would stop at "a" and return it.
                resultAccount = account.getAccount();
                if (!TextUtils.isEmpty(lastLoginAccount) && account.getLoginSuccessTime() > 0 && TextUtils.equals(resultAccount, lastLoginAccount)) {
                    break;
                }
            }
        }
        return resultAccount;
    }

    /**
     * 通过资金账户、qsid和登录账户在融资融券account中查找对应的登录账户
     */
    public static String getAccountByZJZHAndQsidAndLoginAccountOnlyRZRQ(String zjzh, String qsid, String lastLoginAccount) {
        if (!WeiTuoUtil.isAllStringNotEmpty(zjzh, qsid, lastLoginAccount)) {
            return null;
        }
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        String resultAccount = null;
        for (BaseAccount account : allAccounts) {
            String accountZJZH = "";
            // Nature type 2 is read as a step-one account and 6 as a step-two account. Other types
            // keep "", which never equals the non-empty zjzh, so they are skipped.
            if (account.getAccountNatureType() == 2) {
                accountZJZH = ((AccountRZRQStepOne) account).getZJZH();
            } else if (account.getAccountNatureType() == 6) {
                AccountRZRQStepTwo secondAccount = (AccountRZRQStepTwo) account;
                accountZJZH = secondAccount.getRzrqAccount() != null ? (secondAccount.getRzrqAccount().getRzrqZjzh()) : "";
            }
            if (TextUtils.equals(zjzh, accountZJZH) && TextUtils.equals(qsid, account.getQsId())) {
                // The login account must equal lastLoginAccount, so the result is either that same
                // string or null.
                if (TextUtils.equals(lastLoginAccount, account.getAccount())) {
                    resultAccount = account.getAccount();
                    break;
                }
            }
        }
        return resultAccount;
    }

    /**
     * 获取指定资金账号和qsid下所有account
     */
    public static List<BaseAccount> getAccountsByZJZHAndQsid(String zjzh, String qsid) {
        // Missing keys return null, not an empty list, so callers must check for null.
        if ((TextUtils.isEmpty(zjzh) || TextUtils.isEmpty(qsid))) {
            return null;
        }
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        List<BaseAccount> resultList = new ArrayList<BaseAccount>();
        for (BaseAccount account : allAccounts) {
            if (zjzh.equals(account.getZJZH()) && qsid.equals(account.getQsId())) {
                resultList.add(account);
            }
        }
        return resultList;
    }


    public static List<BaseAccount> getGMGAccountsByQsId(String qsId) {
        List<BaseAccount> accounts = new ArrayList<>();
        // Unlike the method above, an empty qsid returns an empty list.
        if (TextUtils.isEmpty(qsId)) {
            return accounts;
        }
        List<BaseAccount> gmgAccounts = WeituoAccountManager.getInstance().getGMGAccounts();
        for (BaseAccount account : gmgAccounts) {
            // Only US and HK accounts with YYB info whose qsid equals the given one are collected.
            if (account instanceof AccountUS || account instanceof AccountHK) {
                if (account.getWeituoYYBInfo() != null) {
                    if (qsId.equals(account.getWeituoYYBInfo().qsid)) {
                        accounts.add(account);
                    }
                }
            }
        }
        return accounts;
    }


    /**
     * 返回按照最后选择时间倒序排序的GMG Account列表
     */
    public static List<BaseAccount> getGMGAccountListSortedBySelectTime() {
        List<BaseAccount> sortedAccounts = new ArrayList<>();
        // Sorting a new ArrayList leaves the order of the manager's GMG list untouched.
        sortedAccounts.addAll(WeituoAccountManager.getInstance().getGMGAccounts());

        Collections.sort(sortedAccounts, new Comparator<BaseAccount>() {
            @Override
            public int compare(BaseAccount account1, BaseAccount account2) {
                // Later selection times sort first. The explicit comparisons avoid overflow when
                // subtracting long times, and Collections.sort is stable, so equal times keep
                // their manager order.
                if (account1.getLastSelectTime() < account2.getLastSelectTime()) {
                    return 1;
                } else if (account1.getLastSelectTime() > account2.getLastSelectTime()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return sortedAccounts;
    }

    public static boolean hasGMGAccountSupportHK() {
        for (BaseAccount account : WeituoAccountManager.getInstance().getGMGAccounts()) {
            WeituoYYBInfo info = account.getWeituoYYBInfo();
            // This returns true at the first GMG account whose YYB info supports the HK market.
            if (info != null && info.isSupportHkMarket()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCurrentAccountRzrq() {
        // The result is true only when the most recently selected account of any category is an
        // RZRQ class and MoniChaoguUtil does not report it as a simulated margin account.
        BaseAccount lastSelectAccount = getLastSelectAccount(ACCOUNT_TYPE_DEFAULT);
        return ((lastSelectAccount instanceof AccountRZRQStepOne) || (lastSelectAccount instanceof AccountRZRQStepTwo)) && !MoniChaoguUtil.isAccountRZRQAndMoni(lastSelectAccount);

    }

    public static boolean isCurrentAccountRzrqWithMoni() {
        BaseAccount lastSelectAccount = getLastSelectAccount(ACCOUNT_TYPE_DEFAULT);
        // Unlike isCurrentAccountRzrq, a simulated margin account also yields true.
        return lastSelectAccount instanceof AccountRZRQStepOne || lastSelectAccount instanceof AccountRZRQStepTwo || MoniChaoguUtil.isAccountRZRQAndMoni(lastSelectAccount);
    }

    public static boolean isBelongCurrentUser(BaseAccount baseAccount) {
        if (baseAccount == null) {
            return false;
        }
        // The account is looked up again in the manager's list by login account, type string and
        // nature type. An account that is not in that list therefore yields false.
        BaseAccount currentAccount = WeituoAccountUtils.getAccountByAccountInfo(baseAccount.getAccount(), baseAccount.getAccountType(), baseAccount.getAccountNatureType());
        // Only the found account's class decides the result. HK and US accounts yield false even
        // when they are in the list.
        if (currentAccount instanceof AccountHS
                || currentAccount instanceof AccountRZRQStepOne
                || currentAccount instanceof AccountRZRQStepTwo
                || currentAccount instanceof AccountSDK) {
            return true;
        }
        return false;
    }

    public static boolean isSDKAccountLastLogin() {
        BaseAccount baseAccount = WeituoAccountManager.getInstance().getExpectedLoginAccount();
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        //取期望登录的账户，判断是否为当前用户的SDK账户且处于SDK登录状态
        if (WeituoAccountUtils.isBelongCurrentUser(baseAccount) && baseAccount instanceof AccountSDK && runtimeDataManager != null && runtimeDataManager.isSDKLogin()) {
            return true;
        }
        return false;
    }
    // 如果最后一个登录的是SDK账户，返回此SDK账户，否则返回null.
    public static BaseAccount getLastLoginSDKAccount() {
        boolean sdkAccountLastLogin = isSDKAccountLastLogin();
        if (sdkAccountLastLogin) {
            // This fetches the expected login account a second time instead of reusing an earlier
            // reference.
            BaseAccount baseAccount = WeituoAccountManager.getInstance().getExpectedLoginAccount();
            return baseAccount;
        }
        return null;
    }
    
    public static boolean isGmgAccountLoignSuccess() {
        BaseAccount baseAccount = getLastSelectAccount(ACCOUNT_TYPE_GMG);
        // The result is true only if the most recently selected HK or US account has a positive
        // login success time.
        return baseAccount != null && baseAccount.getLoginSuccessTime() > 0;
    }

}
