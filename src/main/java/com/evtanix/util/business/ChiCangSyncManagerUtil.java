/*
 * Helpers for the holdings sync feature. They read and change the sync flag on BaseAccount objects
 * held by WeituoAccountManager, and they open holdings pages by building EQGotoFrameAction objects
 * and passing them to MiddlewareProxy.executorAction. jumpToMyChiCang is the main entry: it starts
 * a background refresh of the cached ifund binding, then picks a page from the counts of synced
 * and unsynced accounts and from whether a binding is cached. The binding is kept in shared
 * preferences under a user-ID-prefixed key as "account_timestamp", and the timestamp limits
 * refresh requests to one per twelve hours. A saved capital-account file is decrypted with DES and
 * accepted only for the user ID last stored in preferences.
 */
package com.evtanix.util.business;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.data.AbsWTDataCacheManager;
import com.evtanix.android.weituo.data.AbsWTDataItem;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.IFundUtil;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import unnamed.YkManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.security.DESEngine;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChiCangSyncManagerUtil {
    public static final String TAG = "ChiCangSyncManagerUtil";
    /**
     * Marker meaning the virtual account: isHasVirtualAccount compares the saved capital account
     * against it, and it is the frame parameter for the virtual-account page.
     */
    public static final String VIRTUALACCOUNT = "-1";
    private static final int IFUND_ZRYK_DATA_OUT_TIME = 2 * 60 * 60 * 1000;

    /**
     * Gates the decryption step in loadCapitalAccount; the bytes that get parsed come only from
     * that branch.
     */
    private static final boolean ENCRYPTION = true;
    private static final byte[] DESKEY = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Must equal the first UTF string in the decrypted capital-account file, otherwise
     * loadCapitalAccount returns null.
     */
    private static final String CP_VERSION = "1.0";
    /**
     * Shown in place of values that are empty or not numeric.
     */
    private static final String DEFAULTVALUE = "--";

    /**
     * Twelve hours in milliseconds (43,200,000). A cached ifund binding younger than this skips
     * the refresh request.
     */
    private static final int IFUND_REQUEST_BIND_ACCOUNT_OUT_TIME = 12 * 60 * 60 * 1000;
    /**
     * Joins user ID and key in preference keys, and joins account and timestamp in the stored
     * binding value. The value must split into exactly two parts to be read back, so the stored
     * account must not contain '_'.
     */
    private static final String SPLIT = "_";



    /**
     * Shared flag read by the callbacks in checkAndUpdateIfundBindAccount; when it is true, they
     * send a statistics point for the request result.
     */
    public static boolean isUploadRequestCustLog = false;

    /**
     * Filters the HS accounts down to non-null ones whose sync flag is set; the result is an empty
     * list, not null, when none qualify.
     */
    public static List<BaseAccount> getHasSyncAccounts() {
        List<BaseAccount> hasSyncAccounts = new ArrayList<BaseAccount>();
        List<BaseAccount> hsAccounts = WeituoAccountManager.getInstance().getHSAccounts();
        for (BaseAccount account : hsAccounts) {
            if (account != null && account.isSynccc()) {
                hasSyncAccounts.add(account);
            }
        }
        return hasSyncAccounts;
    }

    /**
     * 未同步的account可能也支持同步，只不过用户禁止了同步而已
     */
    public static List<BaseAccount> getNotSyncAccounts() {
        // Complement of getHasSyncAccounts over the same HS list. It includes accounts that cannot
        // sync at all, since isCanSyncChiCangAccount is not checked here.
        List<BaseAccount> notSyncAccounts = new ArrayList<BaseAccount>();
        List<BaseAccount> hsAccounts = WeituoAccountManager.getInstance().getHSAccounts();
        for (BaseAccount account : hsAccounts) {
            if (account != null && !account.isSynccc()) {
                notSyncAccounts.add(account);
            }
        }
        return notSyncAccounts;
    }

    /**
     * Turns on sync for every HS account that can sync, is not yet synced and has a login time
     * above zero, and returns how many were switched on. The account info is saved once after the
     * loop, and only if at least one account changed.
     */
    public static int syncAllOnlineAccount() {
        List<BaseAccount> hsAccounts = WeituoAccountManager.getInstance().getHSAccounts();
        boolean hasChange = false;
        int accountsLoginCount = 0;
        if (hsAccounts != null && hsAccounts.size() > 0) {
            for (BaseAccount account : hsAccounts) {
                if (account != null && account.isCanSyncChiCangAccount() && !account.isSynccc()) {
                    // 当前已登录
                    if (account.getLoginSuccessTime() > 0) {
                        hasChange = true;
                        account.setSynccc(true);
                        WeituoAccountManager.getInstance().setAccountZHFXSynchState(account, false);
                        accountsLoginCount++;
                    }
                }
            }
        }
        if (hasChange) {
            WeituoAccountManager.getInstance().saveYybInfoToUdataAndLocal();
        }
        return accountsLoginCount;
    }

    /**
     * Matches by account string over all accounts, not only the HS ones, and clears the sync flag
     * of the first match that is synced and syncable. Unlike syncAllOnlineAccount, nothing is
     * saved here.
     */
    public static void deleteSyncAccount(BaseAccount account) {
        if (account != null && account.getAccount() != null) {
            List<BaseAccount> accounts = WeituoAccountManager.getInstance().getAccounts();
            if (accounts != null) {
                for (BaseAccount baseAccount : accounts) {
                    if (baseAccount != null && baseAccount.isSynccc() && baseAccount.isCanSyncChiCangAccount()) {
                        if (baseAccount.getAccount().equals(account.getAccount())) {
                            baseAccount.setSynccc(false);
                            WeituoAccountManager.getInstance().setAccountZHFXSynchState(account, true);
                            // Stops at the first match, so a later entry with the same account
                            // string keeps its flag.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing for null, already synced or unsyncable accounts, so a repeated call changes
     * nothing.
     */
    public static void addSyncAccount(BaseAccount account) {
        if (account != null && !account.isSynccc() && account.isCanSyncChiCangAccount()) {
            account.setSynccc(true);
            WeituoAccountManager.getInstance().setAccountZHFXSynchState(account, true);
        }
    }

    /**
     * True only when the last selected account exists, has its sync flag set and can sync.
     */
    public static boolean isCurrentAccountHasSync() {
        boolean result = false;
        BaseAccount currentAccount = WeituoAccountManager.getInstance().getLastSelectAccount();
        result = currentAccount != null && currentAccount.isSynccc()
                && currentAccount.isCanSyncChiCangAccount();
        return result;
    }

    /**
     * True when the account string equals the middleware's current account and the last selected
     * account is not an HK or US account. account.getAccount() must be non-null for the equals
     * call.
     */
    public static boolean isTheCurrentAccount(BaseAccount account) {
        boolean result = false;
        String currentAccount = MiddlewareProxy.getCurrentAccount();
        if (account != null && currentAccount != null && account.getAccount().equals(currentAccount)
                && !isCurrentLoginAccountGMG()) {
            result = true;
        }
        return result;
    }

    /**
     * Checks whether the last selected account is an AccountHK or AccountUS instance; with no
     * selection the result is false.
     */
    public static boolean isCurrentLoginAccountGMG() {
        boolean result = false;
        BaseAccount currentLoginAccount = WeituoAccountManager.getInstance().getLastSelectAccount();
        if (currentLoginAccount == null) {
            return result;
        }

        if (currentLoginAccount instanceof AccountHK || currentLoginAccount instanceof AccountUS) {
            result = true;
        }
        return result;
    }

    /**
     * Always gives two decimals, using DecimalFormat's default half-even rounding: 3.14159 gives
     * "3.14" and 2.5 gives "2.50". The decimal separator follows the default locale.
     */
    public static String formatDoubleValue(double value) {
        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
        String filesize = df.format(value);// 返回的是String类型的
        return filesize;
    }

    /**
     * A time of zero or below gives the fixed relative text. Otherwise the result is a leading
     * space followed by month-day hour:minute in the default time zone.
     */
    public static String formatDate(long lTime) {
        String sTime = null;

        if (lTime <= 0) {
            sTime = "12小时前";
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(" MM-dd HH:mm", Locale.getDefault());
            sTime = dateFormat.format(new Date(lTime));
        }
        return sTime;
    }

    /**
     * Returns null unless the account is synced and has a cache manager. The snapshot call tells
     * the cache whether the account has logged in, judged by a positive login time.
     */
    public static Map<Integer, AbsWTDataItem> getWtSnapshotByAccount(BaseAccount account) {
        if (account != null && account.isSynccc()) {
            boolean haveLoaded = account.getLoginSuccessTime() > 0;
            AbsWTDataCacheManager dataCaCheManager = account.getDataCacheManager();
            if (dataCaCheManager != null) {
                return dataCaCheManager.getWTSnapshot(haveLoaded);
            }
        }
        return null;
    }

    /**
     * 前往虚拟账户的持仓页面
     */
    public static void gotoChicangDetialPageByVirtualAccount() {
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 2254);
        // Off the main thread the action is flagged as not running on the UI thread; on the main
        // thread the default is kept.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            eqGotoFrameAction.setRuningInUIThread(false);
        }
        // Key 42 carries the VIRTUALACCOUNT marker here, where gotoChicangDetialPageByAccount
        // passes the account object under the same key.
        eqGotoFrameAction.setParam(new EQParam(42, VIRTUALACCOUNT));
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    // 增加前往同步账号的持仓详情页面,用于外部引用
    public static boolean gotoChicangDetialPageByAccount(BaseAccount account) {
        boolean result = false;
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 2250);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            eqGotoFrameAction.setRuningInUIThread(false);
        }
        // With a null account no action runs, the built action is dropped and false is returned.
        if (null != account) {
            eqGotoFrameAction.setParam(new EQParam(42, account));
            MiddlewareProxy.executorAction(eqGotoFrameAction);
            result = true;
        }
        return result;
    }

    /**
     * 前往基金持仓页面
     */
    public static boolean gotoFundChicangDetialPage() {
        // The statistics point is sent before the jump, and the result is true on every path.
        boolean result = false;
        // 添加统计
        HexinCBASUtil.sendPagefunctionPointCBAS("page.wodezichan.zijinzhanghu");

        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 2251);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            eqGotoFrameAction.setRuningInUIThread(false);
        }
        MiddlewareProxy.executorAction(eqGotoFrameAction);
        result = true;
        return result;
    }

    /**
     * Looks up branch info by the account's wtId and qsId; a null account gives null.
     */
    public static WeituoYYBInfo getWeituoYYBInfoByAccount(BaseAccount account) {
        WeituoYYBInfo weituoYYBInfo = null;
        if (account != null) {
            weituoYYBInfo = WeituoAccountManager.getInstance().getYYBInfoAutoJudgeZZType(
                    account.getWtId(), account.getQsId());
        }
        return weituoYYBInfo;
    }

    /**
     * With an account that has branch info, opens the bind-login frame carrying that account. It
     * can return to the last tab and can flag a jump to the trade capital page. Otherwise it opens
     * another frame with an EQGotoParam whose value is null.
     */
    public static void gotoSimpleWeiTuoLogin(BaseAccount currentAccount, boolean bGoBackToLastTab,
            boolean isJumpToMyCapital) {
        if (currentAccount != null && currentAccount.getWeituoYYBInfo() != null) {
            EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2620);
            SimpleWeituoLogin.WeiTuoBindLoginEqParamObj paramObj = new SimpleWeituoLogin.WeiTuoBindLoginEqParamObj();
            paramObj.currentAccount = currentAccount;
            if (bGoBackToLastTab) {
                gotoFrameAction.setGoback2LastTabAndPushView(true, true);
            }
            if (isJumpToMyCapital) {
                paramObj.jumpToMyTradeCapitalPage = true;
            }
            gotoFrameAction.setParam(new EQParam(0, paramObj));
            MiddlewareProxy.executorAction(gotoFrameAction);
        }
        else {
            EQGotoFrameAction eqAction = new EQGotoFrameAction(1, 2602);
            eqAction.setParam(new EQGotoParam(38, null));
            MiddlewareProxy.executorAction(eqAction);
        }
    }

    public static void gotoChiCangListPage() {
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 2644);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    public static void gotoChiCangSysncPage() {
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 2252);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    /**
     * Picks the holdings entry page. A temporary user goes to the login activity. With no synced
     * accounts, the virtual-account page opens if one is saved, else the sync page. With one
     * synced account and any unsynced ones, the list page opens. With one synced and none
     * unsynced, the list page opens if an ifund binding is cached, else that account's detail
     * page. With two or more synced accounts, the list page opens.
     */
    public static boolean jumpToMyChiCang() {
        boolean success = false;
        if (MiddlewareProxy.isUserInfoTemp()) {// 未登陆
            // 直接跳转到登陆页面
            EQGotoActivityAction gotoForBack = new EQGotoActivityAction(1, 0, false);
            MiddlewareProxy.executorAction(gotoForBack);
            success = true;
        }
        else {// 已登录
            // This only starts a background request, so the getBindIfundAccount check below sees
            // the binding cached before this call, not the refreshed one.
            checkAndUpdateIfundBindAccount();

            List<BaseAccount> hasSyncAccounts = getHasSyncAccounts();
            int size = hasSyncAccounts.size();
            if (size <= 0) { // 如果没有同步的资金账户
                if (isHasVirtualAccount()) {
                    gotoChicangDetialPageByVirtualAccount();
                }
                else {
                    gotoChiCangSysncPage();
                }
                success = true;
            }
            else if (size == 1) {
                // 如果只有一个账户,但是还有未同步的账户,则跳转到持仓列表页面
                List<BaseAccount> noSyncAccounts = getNotSyncAccounts();
                if (noSyncAccounts.size() > 0) {
                    gotoChiCangListPage();
                    success = true;
                }
                else {
                    // 否则,判断是否绑定过基金的账户,绑定过的话进入持仓列表页面,否则直接跳转进入这个账户的详细页面
                    if (!TextUtils.isEmpty(getBindIfundAccount())) {
                        gotoChiCangListPage();
                        success = true;
                    } else {
                        // get(0) is non-null because getHasSyncAccounts skips nulls, so success
                        // becomes true here.
                        success = gotoChicangDetialPageByAccount(hasSyncAccounts.get(0));
                    }
                }
            }
            else if (size > 1) {
                gotoChiCangListPage();
                success = true;
            }
        }
        return success;
    }



    /**
     * A virtual account counts only when the capital page has been used and the saved capital
     * account equals the marker for the current user.
     */
    public static boolean isHasVirtualAccount() {
        return loadHaveUsed() && VIRTUALACCOUNT.equals(loadCapitalAccount());
    }

    public static boolean loadHaveUsed() {
        return SPConfig.getBooleanSPValue(
                HexinApplication.getHxApplication(),
                "_sp_trade_capital",
                "mycapital_have_used", false);
    }

    /**
     * Reads the whole file byte by byte, decrypts it and expects two UTF strings: a version, then
     * the account. A missing file, any exception, a version mismatch, missing user info or a
     * stored user ID different from the current one all give null.
     */
    public static String loadCapitalAccount() {
        String startStr = null;
        byte[] accountByte = null;
        InputStream in = null;
        try {
            in = FileConfig.openFileInputStream(MiddlewareProxy.getUiManager()
                    .getActivity(), "captial_accourt.dat");
            if (in == null) {
                return null;
            }

            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                bo.write(b);
            }
            if (ENCRYPTION) {
                DESEngine engine = new DESEngine(DESKEY);
                accountByte = bo.toByteArray();
                // Works on accountByte in place, since the parse below reads the same array.
                engine.RunDes(accountByte, 0, accountByte.length, false);
            }
        } catch (Exception e) {
            // 读取失败
        } finally {
            FileIOUtil.closeQuietly(in);
        }
        if (accountByte != null) {
            try {
                ByteArrayInputStream bi = new ByteArrayInputStream(accountByte);
                DataInputStream di = new DataInputStream(bi);
                // readUTF expects length-prefixed modified UTF-8, so the file must hold the
                // version and the account written in that order with writeUTF.
                String version = di.readUTF();
                if (!CP_VERSION.equals(version)) {
                    return null;
                }
                startStr = di.readUTF();
                di.close();
                bi.close();
            } catch (Exception e) {
            }
        }
        if (startStr != null) {
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo != null) {
                String lastUserId = loadLastUserid();
                // The account is returned only when the current user matches the user ID last
                // stored in preferences.
                if (lastUserId != null && lastUserId.equals(userInfo.getUserid())) {
                    return startStr;
                }
            }
        }

        return null;
    }

    /**
     * Reads from the current activity's preferences, so MiddlewareProxy.getUiManager() must be
     * non-null.
     */
    public static String loadLastUserid() {
        return SPConfig.getStringSPValue(MiddlewareProxy.getUiManager().getActivity(),
                "_sp_trade_capital", "mycapital_userid");
    }



    /**
     * 持仓模块的引导是否要显示
     * 
     * @param type 1：刷新，2：删除模块，3：自选框工具 ；
     * @return true: 如果没有显示过，false: 如果显示过
     */
    public static boolean isChiCangYinDaoNeedShow(int type) {
        // Any type other than 2 or 3, including 1, maps to the refresh key. The result is true
        // until that preference is stored as true.
        String key = "";
        if (type == 2) {
            key = "chicang_yindao_delete_tip";
        }
        else if (type == 3) {
            key = "chicang_yindao_zixuan_tip";
        }
        else {
            key = "chicang_yindao_shuaxin_tip";
        }
        return !SPConfig.getBooleanSPValue(HexinApplication.getHxApplication(),
                "_sp_selfcode_tip", key, false);
    }

    /**
     * Cuts names longer than five characters to five, then drops a trailing '(' left by the cut,
     * so "ABCD(EFG" becomes "ABCD". Shorter, empty and null names come back unchanged.
     */
    public static String formatQSName(String qsname) {
        if (TextUtils.isEmpty(qsname)) {
            return qsname;
        }
        if (qsname.length() > 5) {
            qsname = qsname.substring(0, 5);
            int qsNameLength = qsname.length();
            // The last '(' sitting at the last index means the fifth character is '('.
            if (qsname.lastIndexOf("(") == qsNameLength - 1) {
                qsname = qsname.substring(0, qsNameLength - 1);
            }
        }
        return qsname;
    }

    /**
     * Empty or non-numeric values become "--".
     */
    public static String getShouldShowNumberValue(String value) {
        if (!TextUtils.isEmpty(value) && HexinUtils.isNumerical(value)) {
            return value;
        }else {
            return DEFAULTVALUE;
        }
    }

    /**
     * Skips the request when the cached value for this user has a numeric timestamp under twelve
     * hours old. With no user ID, no cached value, a malformed value or an older timestamp, it
     * requests the cust ID on the thread pool, using the current activity as context.
     */
    public static void checkAndUpdateIfundBindAccount() {
        final String key = getSharedPreferencesKeyWidthUserId("sp_key_chicang_ifund_account");
        boolean checkBindChanged = true;
        // 判断是否有缓存值
        if (!TextUtils.isEmpty(key)) {
            String str = SPConfig.getStringSPValue("_sp_selfcode_tip", key);
            if (!TextUtils.isEmpty(str)) {
                String[] values = str.split(SPLIT);
                if (values != null && values.length == 2) {
                    String time = values[1];
                    if (HexinUtils.isNumerical(time)) {
                        long lastRequestLTime = Long.parseLong(time);
                        // For a value saved eleven hours ago, the gap is 39,600,000 ms, which is
                        // below 43,200,000, so no request is made.
                        if (System.currentTimeMillis() - lastRequestLTime < IFUND_REQUEST_BIND_ACCOUNT_OUT_TIME) {
                            checkBindChanged = false;
                        }
                    }
                }

            }
        }
        // 不存在缓存值或缓存已过期，则进行数据请求，走更新流程
        if (checkBindChanged) {
            AbstractUIManager manager = MiddlewareProxy.getUiManager();
            if (manager != null) {
                final Context context = manager.getActivity();
                if (context != null) {
                    HexinThreadPool.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            IFundUtil.obtainCustIdByThsId(context, MiddlewareProxy.getUserId(),
                                    new IFundUtil.OnRequestCustIdListener() {
                                        @Override
                                        public void onSuccess(String custId) {
                                            Log.d(TAG, "checkAndUpdateIfundBindAccount:onsuccess:" + custId);
                                            // A non-empty ID always replaces the cache. An empty
                                            // reply keeps an existing binding without renewing its
                                            // timestamp, so the next call requests again. When
                                            // nothing is cached yet, the empty reply stores an
                                            // empty account with a fresh timestamp, which holds
                                            // off requests for twelve hours.
                                            if (!TextUtils.isEmpty(custId)) {
                                                saveBindIfundAccount(custId);
                                            } else {
                                                String value = getBindIfundAccount();
                                                if (TextUtils.isEmpty(value)) {
                                                    saveBindIfundAccount(custId);
                                                }
                                            }
                                            if (isUploadRequestCustLog) {
                                                String tag = "ifund.requestcust.success." + custId;
                                                HexinCBASUtil.sendFunctionPointsCBAS(tag);
                                            }
                                        }

                                        @Override
                                        public void onNetError(String msg) {
                                            // A network error stores nothing, so the next check
                                            // requests again.
                                            if(isUploadRequestCustLog){
                                                HexinCBASUtil.sendFunctionPointsCBAS("ifund.requestcust.fail");
                                            }
                                            Log.d(TAG, "checkAndUpdateIfundBindAccount:onNetError:" + msg);
                                        }
                                    });
                        }
                    });
                }
            }
        }
    }

    /**
     * 从本地获取绑定的ifund账户
     */
    public static String getBindIfundAccount() {
        // Returns the account part of the cached value, or an empty string when there is no user
        // ID, no cached value, or a value that does not split into exactly two parts.
        String ifundAccount = "";
        String key = getSharedPreferencesKeyWidthUserId("sp_key_chicang_ifund_account");
        if (!TextUtils.isEmpty(key)) {
            String str = SPConfig.getStringSPValue("_sp_selfcode_tip", key);
            if (!TextUtils.isEmpty(str)) {
                String[] values = str.split(SPLIT);
                if (values != null && values.length == 2) {
                    ifundAccount = values[0];
                }
            }
        }
        return ifundAccount;
    }

    /**
     * A null account is stored as empty, and each save stamps the current time; nothing is stored
     * without a user ID.
     */
    public static void saveBindIfundAccount(String account) {
        if (account == null) {
            account = "";
        }

        String key = getSharedPreferencesKeyWidthUserId("sp_key_chicang_ifund_account");
        if (!TextUtils.isEmpty(key)) {
            String value = account + SPLIT + System.currentTimeMillis();
            SPConfig.saveStringSPValue("_sp_selfcode_tip", key, value);
        }
    }

    /**
     * Builds "userId_key", so user "123" and key "k" give "123_k". Returns null when either part
     * is empty, which makes callers skip reading and writing.
     */
    public static String getSharedPreferencesKeyWidthUserId(String key) {
        String userId = MiddlewareProxy.getUserId();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(key)) {
            return userId + SPLIT + key;
        } else {
            return null;
        }
    }

    /**
     * A single Calendar is reused, so today's year, month and day must be read before
     * setTimeInMillis overwrites it. Both dates are taken in the default time zone.
     */
    public static boolean isTimeCurrentDate(long time) {
        Calendar c1 = Calendar.getInstance();
        int y1 = c1.get(c1.YEAR);
        int m1 = c1.get(c1.MONTH);
        int d1 = c1.get(c1.DAY_OF_MONTH);
        c1.setTimeInMillis(time);
        int y2 = c1.get(c1.YEAR);
        int m2 = c1.get(c1.MONTH);
        int d2 = c1.get(c1.DAY_OF_MONTH);
        if (y1 == y2 && m1 == m2 && d1 == d2) {
            return true;
        }
        return false;
    }

    /**
     * Turns an eight-digit numeric string into "(xx-yy)" from characters 4–5 and 6–7, so
     * "12345678" gives "(56-78)". Any other input gives an empty string.
     */
    public static String getIfundYKDate(String date) {
        if (!TextUtils.isEmpty(date) && date.length() == 8 && HexinUtils.isNumerical(date)) {
            return "(" + date.substring(4, 6) + "-" + date.substring(6, date.length()) + ")";
        }
        return "";
    }

    /**
     * Returns |percent × 100| ÷ total with two decimals and a percent sign, so total "200" and
     * percent "50" give "25.00%". A non-numeric percent counts as zero, a zero total gives
     * "0.00%", and a negative or non-numeric total gives "--".
     */
    public static String getCangWeiPercentValue(String total, String percent) {
        if (HexinUtils.isNumerical(total)) {
            double totalDouble = Double.parseDouble(total);
            if(totalDouble>0){
                percent =  !HexinUtils.isNumerical(percent)? "0.00":percent;
                double percentDouble = Double.parseDouble(percent);
                double result = (Math.abs(percentDouble*100)/totalDouble);
                return formatDoubleValue(result)+"%";
            }else if(totalDouble== 0){
                return "0.00%";
            }
        }
        return DEFAULTVALUE;
    }

    /**
     * ifund账户盈亏数据是否已同步，始终返回false
     */
    public static boolean isIfundAccountYKInfoHasSync() {
        return false;
    }

    public static void resetGoToChiCangFromPageFlag() {
    }

    /**
     * Syncs the profit/loss data of a synced account on return to the capital page, as the
     * account-info reply does.
     */
    public static void handleSyncAccount(BaseAccount account) {
        if (account != null) {
            // Falls back to an empty user ID when there is no user info.
            String userId = MiddlewareProxy.getUserInfo() != null ? MiddlewareProxy.getUserInfo().getUserId() : "";
            YkManager.getInstance().syncAccount(userId, account.getQsId(), account.getAccount(), account.getWtId());
        }
    }

    /**
     * Brings an account's holdings sync up to date when a binding login or the trade dialog is done
     * (BindingLoginListener, TradeCaptialDismissListener): with sync the account joins the synced
     * holdings, as addSyncAccount does; with save the branch list is stored at once.
     */
    public static void refresh(BaseAccount account, boolean sync, boolean save) {
        // Sync is switched on before the save, so when both flags are set the saved info already
        // includes the new state.
        if (sync) {
            addSyncAccount(account);
        }
        if (save) {
            WeituoAccountManager.getInstance().saveYybInfoToUdataAndLocal();
        }
    }
}
