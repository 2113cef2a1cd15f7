/*
 * Static helpers for the trading screens: logging out of A-share, HK/US, simulated and SDK
 * accounts and then jumping to a frame through MiddlewareProxy, deciding whether a frame id
 * belongs to trading, and building login and logout tip text. They also look up a held stock's
 * cost, either from the margin account's RZRQ cache (starting an asynchronous position request
 * when that cache is empty) or from the logged-in account's cached position list. Stock-connect
 * support flags come from a search-service reply and are packed into a bit mask stored in the
 * runtime data manager. getStockType reads that cache before falling back to a blocking HTTP
 * lookup on an IO thread. Shared static state includes the current page type with its timestamp, a
 * map of account copies keyed by request, the margin request flag, and one DES engine used by the
 * encrypt and decrypt helpers.
 */
package com.evtanix.android.weituo;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.android.weituo.data.WTDataCacheManager;
import com.evtanix.android.weituo.rzrq.RzrqChicangNetworkClient;
import com.evtanix.android.weituo.ykfx.DYYKCKManager;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.android.weituo.yyb.AccountSDK;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.security.DESEngine;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.HttpTools;
import com.evtanix.util.Log;
import com.evtanix.util.business.TransAutoReloginManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 委托的一些功能方法
 */
public class WeiTuoUtil {

    private static final String TAG = "WeiTuoUtil";

    /**
     * Selects which ends isBetweenDouble includes: NO leaves both bounds out, BELOW includes the
     * minimum, ABOVE includes the maximum, and ALL includes both, as does any other value.
     */
    public static final int BETWEEN_LIMIT_TYPE_NO = 0;

    public static final int BETWEEN_LIMIT_TYPE_BELOW = 1;

    public static final int BETWEEN_LIMIT_TYPE_ABOVE = 2;

    public static final int BETWEEN_LIMIT_TYPE_ALL = 3;

    /**
     * isBuy and isSell compare against the Chinese text constants and against these single letters
     * ignoring case, so "b" also counts as a buy.
     */
    public static final String SELL_SIGN = "S";

    public static final String BUY_SIGN = "B";

    public static final String SELL_TEXT = "卖";

    public static final String BUY_TEXT = "买";

    /**
     * Returned when a margin position row matches but its cost cell is null.
     */
    private static final String CHENGBEN_DEFAULT = "";

    /**
     * Page type held by PageInfo until updatePageInfo is first called; its show time is then still
     * 0.
     */
    public static final int PAGE_TYPE_DEFAULT = -1;
    public static final int PAGE_TYPE_WEITUO_LOGIN = 1;         /** 网环委托登录页面 */
    public static final int PAGE_TYPE_WEITUO_BING_LOGIN = 2;    /** 金融版无通1812登录页面 */
    public static final int PAGE_TYPE_GMG_LOGIN = 3;            /** 港美股登录页面 */
    public static final int PAGE_TYPE_A = 4;                    /** A股委托页面(含A股子账户) */
    public static final int PAGE_TYPE_RZRQ = 5;                 /** 融资融券页面 */
    public static final int PAGE_TYPE_HK = 6;                   /** 港股页面(含港股子账户) */
    public static final int PAGE_TYPE_US = 7;                   /** 美股页面 */
    public static final int PAGE_TYPE_MONI = 8;                 /** 委托-模拟 */

    /**
     * Records which trading page type was shown last and when. The time comes from
     * SystemClock.elapsedRealtime(), which counts from boot and keeps running during sleep, so it
     * can only be compared with other elapsedRealtime readings, not with wall-clock time.
     */
    public static class PageInfo {
        /**
         * 当前页面类型
         */
        private int mCurrentPageType = PAGE_TYPE_DEFAULT;

        /**
         * 当前页面的显示时间(ms)
         */
        private long mCurrentPageShowTime = 0;

        public int getCurrentPageType() {
            return mCurrentPageType;
        }

        public long getCurrentPageShowTime() {
            return mCurrentPageShowTime;
        }

        /**
         * Type and timestamp are always set together, so the show time marks the latest call even
         * when the same type is set again.
         */
        public void setCurrentPageType(int type) {
            mCurrentPageType = type;
            mCurrentPageShowTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Single shared, publicly mutable instance; updatePageInfo writes to it, and any caller may
     * read the last page type and its time.
     */
    public static PageInfo sPageInfo = new PageInfo();

    private WeiTuoUtil() {

    }

    /**
     * Created lazily by the first putRequestAccount; until then getRequestAccount returns null for
     * every key.
     */
    private static Map<String, BaseAccount> sRequestAccountMap;

    //存放需要做刷新连接的对应请求的账号
    public static void putRequestAccount(String key, BaseAccount account) {
        Log.i(TAG, "putRequestAccount key: " + key + "|account: " + (account == null ? "null" : account.getAccount()));
        if (sRequestAccountMap == null) {
            sRequestAccountMap = new HashMap<String, BaseAccount>();
        }
        // Stores a fresh BaseAccount filled by copyData instead of the caller's object; a second
        // put with the same key replaces the earlier copy.
        BaseAccount base = new BaseAccount();
        base.copyData(account);
        sRequestAccountMap.put(key, base);
    }

    /**
     * Returns null when the map was never created or the key is absent. With remove set, the entry
     * is consumed, so a later lookup with the same key gets null.
     */
    public static BaseAccount getRequestAccount(String key, boolean remove) {
        Log.i(TAG, "getRequestAccount key: " + key);
        BaseAccount result = null;
        if (sRequestAccountMap != null) {
            result = sRequestAccountMap.get(key);
            if (remove) {
                sRequestAccountMap.remove(key);
            }
        }
        return result;
    }

    /**
     * 跳转到券商SDK简易登录页
     */
    public static void gotoQSSDKSimpleLoginPage(AccountSDK sdk) {
        // A null SDK does nothing; otherwise the SDK travels as the goto parameter of the frame
        // action, so the target page receives it.
        if (sdk != null) {
            EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2023);
            EQGotoParam param = new EQGotoParam(42, sdk);
            gotoFrameAction.setParam(param);
            MiddlewareProxy.executorAction(gotoFrameAction);
        }
    }

    /**
     * 退出委托交易。
     * !!!!!!!!!!!!!!!!!!!!!!!!!!!!!
     *
     * 请慎用
     */
    public static void exitWeituoTrade() {
        // Order matters: the A-share account is logged out locally and on the server first, then
        // the SDK plugin service is closed, and only then does the jump to frame 2602 happen.
        logoutHSAccount();
        closeSDKService();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2602));
    }

    public static void closeSDKService() {
        //SDK退出登录。
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        // Both checks must pass. If the app frame is missing, setSDKLogin(false) is skipped and
        // the runtime manager still reports an SDK login.
        if (manager != null && manager.isSDKLogin()) {
            AndroidAppFrame appFrame = (AndroidAppFrame)AppEntryHolder.getEQAppFrame();
            if(appFrame != null){
                appFrame.exitSDKPluginService(false);
                manager.setSDKLogin(false);
            }
        }

    }

    /**
     * 沪深交易账号登出。
     * !!!!!!!!!!!!!!!!!!!!!!!!!!!!!
     *
     * 请慎用
     */
    public static void logoutHSAccount() {
        //清除账户的绑定关系
        YKBindingAccountsManager.getInstance().removeRightBindingKey(MiddlewareProxy.getUserId());
        //清除账户相关全局变量等
        WeituoAccountUtils.resetAllHSAccount();
        //给服务器的登出请求
        MiddlewareProxy.request(2681, 1817, -1, "area=china", true, true, false);
        //清除盈亏分析的定时器请求
        DYYKCKManager.getInstance().clearRequestTimesMap();
    }

    /**
     * 是否是在委托业务页面范围内
     */
    public static boolean isInWeituoPage() {
        // Stays false when there is no UI manager or no focused page.
        boolean result = false;
        AbstractUIManager page9UIManager = MiddlewareProxy.getUiManager();
        if (page9UIManager != null && MiddlewareProxy.getUiManager().getCurFocusPage() != null) {
            int currentId = MiddlewareProxy.getUiManager().getCurFocusPage().getId();
            // 2644 is tested first because it lies inside the 2617–2699 range below and would
            // otherwise count as a trading page. For example, 2650 gives true, 2644 gives false
            // and 2616 gives false.
            if (currentId == 2644){
                result = false;
            }else if (currentId == 1826 || currentId == 1828
                    || (currentId >= 2601 && currentId <= 2615)//除了2644
                    || (currentId >= 2617 && currentId <= 2699)
                    || (currentId >= 2830 && currentId <= 2899)
                    || (currentId >= 2901 && currentId <= 2920)
                    || (currentId >= 3702 && currentId <= 3711)
                    || (currentId >= 3600 && currentId <= 3700)
                    || (currentId >= 2150 && currentId <= 2170)
                    || (currentId >= 3714 && currentId <= 3722)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 注销的时候提示当前账号信息
     */
    public static String getWeiTuoChangeAccountTipMessage(String accountNum, String name) {
        // Without an application context no resources can be read, so the result is an empty
        // string rather than null.
        Context context = HexinApplication.getHxApplication();
        if (context == null) {
            return "";
        }
        String logoutTip;
        // If either the account or the name is empty, the generic tip is used; otherwise the
        // resource string is formatted with the name first and the formatted account number
        // second.
        if (TextUtils.isEmpty(accountNum) || TextUtils.isEmpty(name)) {
            logoutTip = context.getResources().getString(R.string.weituo_change_common_tip);
        } else {
            logoutTip = String.format(context.getResources().getString(R.string.weituo_change_account_tip),
                    name, BaseAccount.formatWeituoAccountStr(accountNum));
        }
        return logoutTip;
    }

    /**
     * 解析云搜索结果字符串
     */
    public static String parseAndSaveYunSousuoResult(String resultString) {
        String stockCode = null;
        // Null or blank input returns null and stores nothing. Only the first line of the reply is
        // read, split on '|', and at least five fields are required.
        if (resultString != null && !"".equals(resultString.trim())) {
            String[] codeArray = resultString.split("\n");
            if (codeArray.length > 0) {
                String[] splitStrArray = codeArray[0].split("\\|");
                if (splitStrArray.length >= 5) {
                    // The code in the first field is returned whenever there are five fields, even
                    // when the flag field is too short to store a type.
                    stockCode = splitStrArray[0];
                    int stockType = 0;
                    String strGgt = splitStrArray[4];
                    // Field four needs at least three characters, one digit each for Hong Kong
                    // connect, Shanghai connect and Shenzhen connect; only a '1' sets a flag.
                    if (strGgt.length() > 2) {
                        int supportG = strGgt.charAt(0) - '0';          //是否支持港股通：0，不支持；1，支持
                        int supportH = strGgt.charAt(1) - '0';          //是否支持沪股通
                        int supportS = strGgt.charAt(2) - '0';          //是否支持深股通
                        // The flags are ORed into one mask: G adds 3, H adds 5 and S adds 8. For
                        // flags "110" the mask is 3|5 = 7 and for "111" it is 15. For "000" it is
                        // 0, which getStockType treats as unknown, so it looks the stock up again.
                        if (supportG == 1) {
                            stockType |= 3;
                        }
                        if (supportH == 1) {
                            stockType |= 5;
                        }
                        if (supportS == 1) {
                            stockType |= 8;
                        }

                        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                        if (runtimeDataManager != null) {
                            // The mask is cached under the code taken from the reply, which is
                            // where requestStockSupportGGT reads it back afterwards.
                            runtimeDataManager.putStockType(stockCode, stockType);
                        }
                    }
                }
            }
        }
        return stockCode;
    }

    /**
     * 判断所有的string都是长度都大于零。
     */
    public static boolean isAllStringNotEmpty(String... strings) {
        boolean result = false;
        // Null or no arguments give false; otherwise the first null or empty string ends the loop
        // with false.
        if (strings != null && strings.length > 0) {
            for (String tmp : strings) {
                if (TextUtils.isEmpty(tmp)) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Treats a null list as size 0, as getJsonArraySize, getArraySize and getMapSize below do for
     * their types.
     */
    public static int getListSize(List<?> list) {
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        return size;
    }

    /**
     * 退出港股美股交易
     */
    public static void exitHkUsWeituoTrade() {
        // The logout requests go out first; the quit timer is then cancelled and the login state
        // cleared before the back action to 2931 runs.
        logoutAllHkUsAccount();

        HexinApplication.getHxApplication().cancelQuitTimer();//取消定时查询
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setLoginState(false);//清理登录状态
        }

        EQGotoFrameAction backAction = new EQGotoFrameAction(1, 2931);
        backAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(backAction);
    }

    /**
     * 注销 所有的 港股美股账号
     */
    public static void logoutAllHkUsAccount() {
        // Both requests carry reqctrl=2021; the second uses the same 1817 id that logoutHSAccount
        // sends with area=china.
        MiddlewareProxy.request(2681, 20307, -1, "reqctrl=2021", true, true);
        MiddlewareProxy.request(2681, 1817, -1, "reqctrl=2021", true, true);

    }

    public static void updatePageInfo(int pageType) {
        // Also stamps the current elapsedRealtime as the page show time.
        sPageInfo.setCurrentPageType(pageType);
    }

    public static int getJsonArraySize(JSONArray array) {
        if (array != null) {
            return array.length();
        }
        return 0;
    }

    /**
     * 判断字符串是否为null字符串或者为"null"字符串。
     */
    public static boolean isStringNull(CharSequence charSequence) {
        // True for null or exactly the text "null"; an empty string gives false.
        return charSequence == null || charSequence.equals("null");
    }

    /**
     * 字符串转为int
     *
     * @param stringValue 待转换字符串
     * @return 转换结果，非整数时返回0
     */
    public static int transStringToInt(String stringValue) {
        // Returns 0 both for non-integers and for "0", so callers cannot tell the two apart from
        // the result alone.
        return HexinUtils.isInteger(stringValue) ? Integer
                .valueOf(stringValue) : 0;
    }

    /**
     * 判断矩阵是否为空。
     */
    public static boolean isMetrixEmpty(Object[][] values) {
        boolean result = true;
        // Only the outer length is checked: new Object[1][0] counts as not empty, while null or
        // new Object[0][0] counts as empty.
        if (values != null && values.length > 0) {
            result = false;
        }

        return result;
    }

    public static <T> boolean isSameLengthWithCurrentRow(int curRow, T[] ... params) {
        boolean result = false;
        // True only when curRow is positive and every given array is non-null with exactly curRow
        // elements. For curRow 3, arrays of lengths 3 and 3 give true and lengths 3 and 2 give
        // false; curRow 0 always gives false.
        if (curRow > 0 && params != null && params.length != 0) {
            for (T[] thisRow : params) {
                if (thisRow == null || curRow != thisRow.length) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * A separate overload is needed because an int[] cannot bind to the generic T[] parameter; the
     * rules are the same.
     */
    public static boolean isSameLengthWithCurrentRow(int curRow, int[] ... params) {
        boolean result = false;
        if (curRow > 0 && params != null && params.length != 0) {
            for (int[] thisRow : params) {
                if (thisRow == null || curRow != thisRow.length) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 获取股票成本
     * @param basicStockInfo 股票信息
     * @return 返回的字符串保证不为null
     */
    public static String getStockChengben(EQBasicStockInfo basicStockInfo) {
        // Null stock info or no logged-in account yields "".
        if (basicStockInfo == null) {
            return "";
        }
        BaseAccount baseAccount = TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).getLoginAccount();
        if (baseAccount == null) {
            return "";
        }
        String chengben;
        // Account nature type 2 takes the margin (RZRQ) path; every other type reads the A-share
        // position cache.
        if (baseAccount.getAccountNatureType() == 2) {
            chengben = getChengbenByRzrqAccount(baseAccount, basicStockInfo);
        } else {
            chengben = getCachedChengbenByHSAccount(baseAccount, basicStockInfo);
        }
        return chengben;
    }

    /**
     * 通过融资融券账户 获取持仓成本信息
     */
    private static String getChengbenByRzrqAccount(BaseAccount baseAccount, EQBasicStockInfo basicStockInfo) {
        // With cached margin positions of data type 1, the cost is read at once. Otherwise a
        // position request may be started and this call returns "", so the cost appears only on a
        // later call after the reply has filled the cache.
        if (RZRQCacheManager.getInstance().hasDataType(baseAccount, 1)) {
            return getCachedChengbenByRzrqAccount(baseAccount, basicStockInfo);
        } else if (!sRequestingRzrqChicang) {
            // Client type 4 is cast to RzrqChicangNetworkClient. Both listener callbacks reset
            // sRequestingRzrqChicang, so a later call may request again.
            RzrqChicangNetworkClient client = (RzrqChicangNetworkClient) WeituoNetworkClientFactory.createClient(4);
            client.setOnRZRQChicangRequestStateListener(new RzrqChicangNetworkClient.OnRZRQChicangRequestStateListener() {
                @Override
                public void onRZRQChicangTimeout() {
                    sRequestingRzrqChicang = false;
                }

                @Override
                public void onRZRQChicangReceive() {
                    sRequestingRzrqChicang =  false;
                }
            });
            client.request();
        }
        return "";
    }

    /**
     * While true, getChengbenByRzrqAccount starts no new position request; the listener clears it
     * on timeout and on receipt.
     */
    private static boolean sRequestingRzrqChicang = false;

    /**
     * 通过用户缓存数据查找RZRQ该只股票的持仓成本
     */
    private static String getCachedChengbenByRzrqAccount(BaseAccount baseAccount, EQBasicStockInfo basicStockInfo) {
        // Columns 2102 (code), 2103 (name) and 2122 (cost) are parallel arrays, so row i of each
        // belongs to the same position. The code and name columns must have equal length, or
        // nothing is searched.
        String[] stockCode = RZRQCacheManager.getInstance().getValueById(baseAccount, 1, 2102);
        String[] stockName = RZRQCacheManager.getInstance().getValueById(baseAccount, 1, 2103);
        if (stockCode != null && stockName != null && stockCode.length == stockName.length) {
            for (int i = 0; i < stockCode.length; i++){
                if (!TextUtils.equals(basicStockInfo.mStockCode, stockCode[i])) {
                    // stockCode
                    continue;
                }
                // The name must match as given or after convertToHalfWithSpacePrefix. For codes
                // ["600000", "000001"], a stock with code "000001" and a matching name returns
                // cost[1]; a matching code with a different name keeps the search going.
                if (TextUtils.equals(stockName[i], basicStockInfo.mStockName)
                    || TextUtils.equals(stockName[i], HexinUtils.convertToHalfWithSpacePrefix(basicStockInfo.mStockName))) {
                    // stockName
                    String[] chengben = RZRQCacheManager.getInstance().getValueById(baseAccount, 1, 2122);
                    // A missing cost column gives "" and a null cell gives CHENGBEN_DEFAULT.
                    return chengben != null ? (chengben[i] != null ? chengben[i] : CHENGBEN_DEFAULT) : "";
                } else {
                    continue;
                }
            }
        }
        return "";
    }

    /**
     * 查询缓存成本
     *
     * @param account        账号信息
     * @param basicStockInfo 股票信息
     * @return 返回的字符串保证不为null
     */
    private static String getCachedChengbenByHSAccount(BaseAccount account, EQBasicStockInfo basicStockInfo) {
        String chengben = "";
        // The account's cache manager is cast to WTDataCacheManager; with no manager the result
        // stays "".
        WTDataCacheManager weituoCacheManager = (WTDataCacheManager) account.getDataCacheManager();
        if (weituoCacheManager != null) {
            // 先分析成ListItem，再遍历列表找到对应的数据
            List<WeiTuoChicangStockListNew.StockListItem> dataList = weituoCacheManager.analyCacheData(1, 1);
            if (dataList != null) {
                for (WeiTuoChicangStockListNew.StockListItem item : dataList) {
                    // The first row whose code and name (plain or converted) both match wins;
                    // later duplicates are ignored.
                    if (TextUtils.equals(item.getDataValue(2102), basicStockInfo.mStockCode)) {
                        if (TextUtils.equals(item.getDataValue(2103),
                                basicStockInfo.mStockName)) {
                            chengben = item.getDataValue(2122);
                            break;
                        } else {
                            // 股票名称首字符可能多出或少一个空格，用转换后的名称再比较一次
                            String spaceInfo = HexinUtils.convertToHalfWithSpacePrefix(basicStockInfo.mStockName);
                            if (TextUtils.equals(
                                    item.getDataValue(2103),
                                    spaceInfo)) {
                                chengben = item.getDataValue(2122);
                                break;
                            }
                        }
                    }

                }
            }
        }
        return chengben;
    }

    /**
     * 通过云搜索获取港股通的类型
     */
    public static Observable<Integer> getStockType(final String stockCode) {
        // The Observable is cold: the lookup runs anew on each subscription, on an IO thread, and
        // emits exactly one value before completing.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                int type = 0;
                if (MiddlewareProxy.getmRuntimeDataManager() != null) {
                    type = MiddlewareProxy.getmRuntimeDataManager().getStockType(stockCode);
                }
                // 如果未找到类型 则从云搜索接口获取
                if (type == 0) {
                    type = requestStockSupportGGT(stockCode);
                }
                e.onNext(type);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 通过云搜索接口获取港股通类型
     */
    public static int requestStockSupportGGT(String stockCode) {
        // The search URL comes from a resource pattern with the stock code filled in. The call
        // blocks, which is why getStockType moves it onto Schedulers.io().
        final String strUrl = String.format(UnifyUrlManager.getInstance().getUrlByResourceId(R.string.stock_search_url_extended), stockCode);
        try {
            HttpTools.ResponseBytesMessage response =  HttpTools.getBytesMessage(strUrl.trim(), null, true, 3000, 3000);
            // Only an HTTP 200 response with a body is parsed, and the body is decoded as GBK
            // first.
            if (response != null && response.responseCode == 200 && response.contentBytes != null) {
                String message = new String(response.contentBytes, "GBK");
                parseAndSaveYunSousuoResult(message);
                // 存储到内存中的runtimeDataManager
                if (MiddlewareProxy.getmRuntimeDataManager() != null) {
                    // The result is read back from the runtime data manager after
                    // parseAndSaveYunSousuoResult stored it, so it is 0 when the reply had no
                    // flags or the manager is absent.
                    return MiddlewareProxy.getmRuntimeDataManager().getStockType(stockCode);
                }
            }
        } catch (Exception e) {
            // Any failure, including a timeout, is logged and ends in 0 instead of propagating.
            Log.e(TAG, "requestStockSupportGGT", e);
        }
        return 0;
    }



    public static int getArraySize(Object[] array) {
        if (array != null) {
            return array.length;
        }
        return 0;
    }

    public static int getArraySize(int[] array) {
        if (array != null) {
            return array.length;
        }
        return 0;
    }

    public static int getMapSize(Map<?, ?> map) {
        if (map != null) {
            return map.size();
        }
        return 0;
    }

    /**
     * False for null or no arguments, and false as soon as one argument is null.
     */
    public static boolean isAllObjectNotNull(Object ... objects) {
        if (objects == null || objects.length <= 0) {
            return false;
        }
        for (Object item : objects) {
            if (item == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 退出模拟委托登录和交易账户
     */
    public static void logoutMoni(boolean removeAccountCache){
        WeituoAccountUtils.resetMoniAccount(removeAccountCache);
    }

    /**
     * 登录信息获取
     * @param accountNum     string 登陆的账户id
     * @param name   string 登陆的名称
     */
    public static String getWeiTuoLoginTipMessage(String accountNum, String name) {
        // Follows the same pattern as the logout tip: an empty string without a context, the
        // logging-in text when either value is empty, and otherwise the formatted tip with the
        // name then the account.
        Context context = HexinApplication.getHxApplication();
        if (context == null) {
            return "";
        }
        String tip;
        if (TextUtils.isEmpty(accountNum) || TextUtils.isEmpty(name)) {
            tip = context.getResources().getString(R.string.mytrade_logining);
        } else {
            tip = String.format(context.getResources().getString(R.string.weituo_login_tip),
                    name, BaseAccount.formatWeituoAccountStr(accountNum));
        }
        return tip;
    }

    // 密钥占位，需替换为实际密钥
    public static final byte[] deskey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * One DES engine is shared by every encrypt and decrypt helper below; each call runs RunDes on
     * the caller's array over the given range.
     */
    public static final DESEngine des = new DESEngine(deskey);

    //加密
    public static byte[] getRunEncryptString(String inEncryptString) {
        if (inEncryptString != null) {
            // The bytes come from the platform default charset, and the same array handed to
            // RunDes is returned as the result.
            byte[] inputbyte = inEncryptString.getBytes();
            des.RunDes(inputbyte, 0, inputbyte.length, true);
            return inputbyte;
        }
        return null;
    }

    //解密
    public static String getRunDecipheringString(byte[] inDecipheringByte) {
        if (inDecipheringByte != null) {
            // The array handed to RunDes is the one turned into the String, using the default
            // charset, so the caller's array is the buffer the result comes from.
            des.RunDes(inDecipheringByte, 0, inDecipheringByte.length, false);
            return new String(inDecipheringByte);
        }
        return null;
    }

    /**
     * Exposes the shared engine for a sub-range; encode true matches the encrypt helper above and
     * false matches the decrypt helper.
     */
    public static void runDes(byte[] input, int start, int len, boolean encode) {
        des.RunDes(input, start, len, encode);
    }

    public static boolean isBuy(String operationName) {
        // Null gives false. The letter check ignores case, so "b" and "B" both count, while the
        // Chinese text must match exactly.
        return BUY_TEXT.equals(operationName) || "B".equalsIgnoreCase(operationName);
    }

    public static boolean isSell(String operationName) {
        return SELL_TEXT.equals(operationName) || "S".equalsIgnoreCase(operationName);
    }

    public static boolean isBetweenDouble(double testNum, double min, double max, int type) {
        boolean result = false;
        // Example with min 5 and max 10: testNum 5 gives false for NO and ABOVE and true for BELOW
        // and ALL; testNum 10 gives true only for ABOVE and ALL. Any type outside 0–2 falls
        // through to the closed range.
        if (type == BETWEEN_LIMIT_TYPE_NO) {
            result = testNum > min && testNum < max;
        } else if (type == BETWEEN_LIMIT_TYPE_BELOW) {
            result = testNum >= min && testNum < max;
        } else if (type == BETWEEN_LIMIT_TYPE_ABOVE) {
            result = testNum > min && testNum <= max;
        } else {
            result = testNum >= min && testNum <= max;
        }
        return result;
    }

    public static String filterNullStringToEmpty(String old) {
        return (old == null ? "" : old);
    }

    /**
     * 获取港股通市场。
     */
    public static int getGGTTradeMarket(int type) {
        int market = 0;
        // Decodes the mask built by parseAndSaveYunSousuoResult: having all bits of 5 sets market
        // bit 1, and bit 8 sets market bit 2. Mask 7 (G and H) gives 1, mask 8 gives 2, mask 15
        // gives 3, and mask 3 (G only) gives 0 because 3 & 5 is 1.
        if ((type & 5) == 5) {
            market |= 1;
        }
        if ((type & 8) == 8) {
            market |= 2;
        }
        return market;
    }

    /**
     * 判断是否在委托页面范围内。
     */
    public static boolean isInWeituoFrames(int id) {
        boolean isInTgFrames = false;
        // Wider than isInWeituoPage: 2644, 1801–1899 and 4600–4700 all count here, so the two
        // checks can disagree for the same id.
        if(id >= 1801 && id <= 1899
                || id >= 2601 && id <= 2699
                || id >= 2830 && id <= 2899
                || id >= 2900 && id <= 3900
                || id >= 4600 && id <= 4700){
            isInTgFrames = true;
        }
        return isInTgFrames;
    }

    // set when the signed-in user changes, so the trade login page is due again
    public static boolean showWeituoLoginPage = false;
}
