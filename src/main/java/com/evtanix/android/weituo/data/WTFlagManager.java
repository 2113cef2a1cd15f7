/*
 * Holds per-broker and per-market feature flags for the trading module, which are read once from a
 * JSON text file and then answered through lookup methods. The singleton's constructor reads a
 * cached file from the app cache directory, falls back to a bundled asset when the cache is
 * missing or blank, and parses the JSON into string arrays and millisecond intervals. Broker ids
 * or market codes are then checked against those arrays, where an "all" entry matches any id. The
 * class also provides request throttling intervals and the trade keep-online switch parsed from
 * the same JSON.
 */
package com.evtanix.android.weituo.data;

import android.text.TextUtils;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.TransAutoReloginManager;
import com.evtanix.util.config.SPConfig;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WTFlagManager {
    /**
     * Each KEY_ constant is a top-level key of the flag JSON, and every key except
     * KEY_REFRESHLOCKSECONDS is read as a JSON array of strings through parseFlagArray.
     */
    private static final String KEY_AUTOSYNCSUPPORTYYBLIST = "autosyncsupportyyblist";

    private static final String KEY_NEWCALSUPPORTYYBLIST = "newcalsupportyyblist";

    private static final String KEY_NEWCALSUPPORTSTOCKLIST = "newcalsupportstocklist";

    private static final String KEY_YKFXSUPPORTYYBLIST = "ykfxsupportyyblist";

    private static final String KEY_ZHANGHUFENXI_LIST = "zhanghufenxi_support_qs_list";

    private static final String KEY_XIANJINBAO_SUPPORT_QS_LIST = "xianjinbao_support_qs_list";

    private static final String KEY_HKUS_FENGKONG_LIST = "hkus_surport_fengkong_list";

    private static final String KEY_NEW_THREE_BOARD_STOCK = "new_three_board_stock";

    private static final String KEY_HKUS_SURPORT_RZ_LIST = "hkus_surport_rz_list";
    private static final String KEY_HKUS_SURPORT_RQ_LIST = "hkus_surport_rq_list";
    private static final String KEY_HKUS_SURPORT_HISTORY_LIST = "hkus_surport_history_list";

    /**
     * Read with optLong as a plain number of seconds and multiplied by 1000 into
     * mRequestWTDataGap, so a value of 5 gives a 5000 ms throttle.
     */
    private static final String KEY_REFRESHLOCKSECONDS = "refreshlockseconds";
    
    /**
     * 定时刷新查询时间间隔
     * */
    private static final String KEY_REFRESH_INTERVAL_SECONDS = "refresh_interval_seconds";

    private static final String KEY_ZHANGHUFENXI_SUPPORT_RZRQ_QS_LIST = "zhanghufenxi_support_rzrq_qs_list";

    /**
     * 不支持对账单的券商列表
     * */
    private static final String KEY_DZD_UNSUPPORT_QS_LIST = "duizhangdan_unsupport_qs_list";

    /**
     * 不支持港股通推送的券商列表
     * */
    private static final String KEY_GGT_NOT_SUPPORT_PUSH_QS_LIST = "ganggutong_not_support_push_qs_list";

    /**
     * Read as an array, and only its first element is kept in keepDuration.
     */
    private static final String KEY_KEEP_DURATION = "tradeKeepduration";
    
    private static final String KEY_KEEP_DURATION_CONTENT = "tradeKeepOnlinePoint";
    
    /**
     * keepDuration is compared against KEEP_OPEN; getKeepDuringTime maps a match to THREE_HOURS
     * and anything else to ZERO_HOUR.
     */
    public static final String KEEP_OPEN = "1";
    public static final String THREE_HOURS = "180";
    public static final String ZERO_HOUR = "0";

    /**
     * 默认请求的时间间隔
     * */
    private static final long REQUEST_WTFLAG_GAP = 1 * 24 * 60 * 60 * 1000;

    private static final String TAG = "WTFlagManager";

    /**
     * 委托标签文件路径
     * */
    private static final String WTFLAGFILE_PATH = "weituo";

    /**
     * 委托标签文件名
     * */
    private static final String WTFLAGFILENAME = "wtflag.txt";

    /**
     * Created lazily by getInstance, and the flags are loaded during that construction.
     */
    private static WTFlagManager mWTFlagManager;

    /**
     * 支持自动同步委托数据的营业部信息
     * */
    private String[] mAutoSyncSupportQSArray;
    /**
     * 支持新参数计算的营业部信息
     * */
    private String[] mNewCalSupportQSArray;
    /**
     * 支持新参数计算的股票信息
     * */
    private String[] mNewCalSupportStockArray;
    /**
     * 支持盈亏分析的营业部信息
     * */
    private String[] mYKFXSupportQSArray;
    /**
     * 支持带融资融券的盈亏分析的营业部信息
     * */
    private String[] mYKFXRzrqSupportQSArray;
    /**
     * 支持账户分析的营业部信息
     * */
    private String[] mZhangHuFenXiSupportQSArray;
    /**
     * 港股支持风控的营业部信息
     * */
    private String[] mHkUsFengKongSurportQSArray;
    /**
     * 港股支持融资的营业部信息
     * */
    private String[] mHkUsRzSurportQSArray;
    /**
     * 港股支持融券的营业部信息
     * */
    private String[] mHkUsRqSurportQSArray;
    /**
     * 港股支持历史查询的营业部信息
     * */
    private String[] mHkUsRzHistoryQueryQSArray;
    /**
     * 现金宝账户
     * */
    private String[] mXianjinbaoSupportQSArray;

    /**
     * Holds stock code prefixes rather than full codes; isNewThreeBoardStock matches them with
     * startsWith.
     */
    private String[] mNewThreeBoardStockArray;

    /**
     * 不支持对账单的券商列表
     * */
    private String[] mDzdUnsupportQSQArray;

    private String[] mGGTWudangPushUnsupportedQsArray;

    /**
     * 请求委托间隔
     * */
    private long mRequestWTDataGap = 0;

    /**
     * 定时刷新请求间隔
     * */
    private long mRequestRefreshInterval = 0;

    /**
     * Milliseconds, used by isCanRequest whenever mRequestWTDataGap is 0, which happens when the
     * refreshlockseconds key is absent or zero.
     */
    private static final int DEFAULTREQUESTWTDATAGAP = 3000;

    /**
     * 默认刷新时间为30分钟
     */
    private static final long DEFAULT_REQUEST_REFRESH_INTERVAL = 30 * 60 * 1000;

    /**
     * 交易保持时长
     * */
    private String keepDuration;

    /**
     * The first element of the tradeKeepOnlinePoint array, returned as is without interpretation.
     */
    private String tradeKeepOnlinePoint;

    /**
     * The first call performs file I/O and JSON parsing through the constructor, and later calls
     * reuse the same instance and the flags parsed at that time.
     */
    public static WTFlagManager getInstance() {
        if (mWTFlagManager == null) {
            mWTFlagManager = new WTFlagManager();
        }
        return mWTFlagManager;
    }

    private WTFlagManager() {
        loadWTFlag();
    }

    /**
     * 判断是否可以请求委托数据
     * 
     * @param currentTime
     *            当前时间
     * @param requestTime
     *            上一次请求时间
     * @return
     */
    public boolean isCanRequest(long currentTime, long requestTime) {
        // A non-positive previous request time is treated as never having requested, so the
        // request is allowed immediately.
        if (requestTime <= 0) {
            return true;
        }
        // The comparison is strictly greater. With the default 3000 ms gap and requestTime 7000, a
        // currentTime of 10000 gives 3000 and returns false, while 10001 gives 3001 and returns
        // true.
        if (currentTime - requestTime > (mRequestWTDataGap == 0 ? DEFAULTREQUESTWTDATAGAP
                : mRequestWTDataGap)) {
            return true;
        }
        return false;
    }

    /**
     * 获取定期自动刷新间隔的时间
     * */
    public long obtainRequestRefreshInterval() {
        // For example, refresh_interval_seconds ["5"] parses to 300000 ms. A missing or invalid
        // value leaves 0, so the 1800000 ms default is returned.
        return mRequestRefreshInterval == 0 ? DEFAULT_REQUEST_REFRESH_INTERVAL
                : mRequestRefreshInterval;
    }

    /**
     * Sorts the passed array in place, so the stored field is reordered on each call; binarySearch
     * needs the sorted order. An "all" entry matches any target. A null array or null target gives
     * false, and matching is exact and case-sensitive.
     */
    private boolean searchStringInArray(String[] array1, String target) {
        boolean result = false;
        if (array1 != null && target != null) {
            Arrays.sort(array1);
            if (Arrays.binarySearch(array1, "all") >= 0) {
                result = true;
            } else {
                result = Arrays.binarySearch(array1, target) >= 0;
            }
        }
        return result;
    }

    /**
     * 是否可以显示账户分析功能
     * 
     * @param qsid
     *            券商ID
     * @return：true:显示 false:不显示
     */
    public boolean isCanShowZHFX(String qsid) {
        return searchStringInArray(mZhangHuFenXiSupportQSArray, qsid);
    }

    /**
     * 盈亏分析功能
     * 
     * @return:true:显示 false:不显示
     */
    public boolean isCanShowYKFX() {
        return false;
    }

    /**
     * 带融资融券的盈亏分析功能
     * 
     * @return:true:显示 false:不显示
     */
    public boolean isCanShowYKFXRZRQ() {
        return false;
    }

    /**
     * 当前账户是否可以使用新的参数计算功能
     * */
    public boolean isCurrentLoginYYBCanUseNewCal() {
        // Without a logged-in account, or without its weituo YYB info, no broker id is available,
        // so the answer is false.
        BaseAccount account = TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).getLoginAccount();
        if (account == null) {
            return false;
        }
        if (account.getWeituoYYBInfo() == null) {
            return false;
        }
        return isCanUseNewCal(account.getWeituoYYBInfo().qsid);
    }

    /**
     * 是否可以使用新的沪港通参数计算
     * 
     * @param qsid
     *            券商ID
     * @return：true:可以使用 false:不能使用
     */
    public boolean isCanUseNewCal(String qsid) {
        return searchStringInArray(mNewCalSupportQSArray, qsid);
    }

    /**
     * 当前股票是否可以使用新的沪港通参数计算
     * 
     * @param market
     *            股票市场
     * @return：true:可以使用 false:不能使用
     */
    public boolean isStockCanUseNewCal(String market) {
        // The market string is matched against the stock list using the same "all"-wildcard lookup
        // as the broker lists.
        return searchStringInArray(mNewCalSupportStockArray, market);
    }

    private void loadWTFlag() {
        // The cached copy lives at cacheDir/wtflag.txt, while the bundled fallback lives under
        // weituo/ in the assets.
        File file = new File(HexinApplication.getHxApplication().getCacheDir() + File.separator
                + WTFLAGFILENAME);
        String json = HexinUtils.readStringCache(file);
        // Because || short-circuits, isNeedForceloadWTFlagFromWeb is evaluated, and its stored
        // flag is cleared, only when the cache is fresh and exists.
        if (isOutRequestWTFlagTime() || json == null || isNeedForceloadWTFlagFromWeb()) {
            loadWTFlagFromWeb();
        }
        // A missing or whitespace-only cache falls back to the bundled asset, so flags still load
        // on first launch.
        if (json == null || json.trim().length() <= 0) {
            json = loadWTFlagFromAssert();
        }
        // If no text is found at all, nothing is parsed: the arrays stay null, so lookups return
        // false and the intervals use their defaults.
        if (json != null) {
            parseWTFlag(json);
        }
    }

    private boolean isNeedForceloadWTFlagFromWeb() {
        // The flag defaults to true, so it reads true the first time after a fresh install and is
        // then stored as false, making later calls return false.
        boolean isNeed = SPConfig.getBooleanSPValue("_sp_selfcode_tip",
                "sp_key_mg_reinstall_refresh_wtflag", true);
        if (isNeed) {
            SPConfig.saveBooleanSPValue("_sp_selfcode_tip",
                    "sp_key_mg_reinstall_refresh_wtflag", false);
        }
        return isNeed;
    }

    private void loadWTFlagFromWeb() {

    }

    private String loadWTFlagFromAssert() {
        return HexinUtils.readStringFromAssets(HexinApplication.getHxApplication().getAssets(),
                WTFLAGFILE_PATH + File.separator + WTFLAGFILENAME);
    }

    /**
     * The arrays are parsed into locals and assigned to fields only after every read succeeds.
     * When an exception is thrown, those fields keep their previous values and the method returns
     * false.
     */
    private boolean parseWTFlag(String json) {
        if (json == null) {
            return false;
        }
        String[] autoSyncSupportQSArray = null;
        String[] newCalSupportQSArray = null;
        String[] newCalSupportStockArray = null;

        String[] ykSupportQSArray = null;
        String[] zhanghufenxiSupportQSArray = null;
        String[] hkusFengKongSupportQSArray = null;
        String[] hkusRzSupportQSArray = null;
        String[] hkUsRqSurportQSArray = null;
        String[] hkUsRzHistoryQueryQSArray = null;
        String[] newThreeBoardStockArray = null;
        String[] dzdUnsupportQSQArray = null;
        String[] xianjinbaoSupportQSArray = null;
        String[] ZhangHuFenXiRzrqSupportQSArray = null;
        String[] ggtWudangPushUnsupportedQSArray = null;
        long requestLockSeconds = 0;
        long requestRefreshIntervalSeconds = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            autoSyncSupportQSArray = parseFlagArray(jsonObject, KEY_AUTOSYNCSUPPORTYYBLIST);
            newCalSupportQSArray = parseFlagArray(jsonObject, KEY_NEWCALSUPPORTYYBLIST);
            newCalSupportStockArray = parseFlagArray(jsonObject, KEY_NEWCALSUPPORTSTOCKLIST);
            ykSupportQSArray = parseFlagArray(jsonObject, KEY_YKFXSUPPORTYYBLIST);
            zhanghufenxiSupportQSArray = parseFlagArray(jsonObject, KEY_ZHANGHUFENXI_LIST);
            newThreeBoardStockArray = parseFlagArray(jsonObject, KEY_NEW_THREE_BOARD_STOCK);
            hkusFengKongSupportQSArray = parseFlagArray(jsonObject, KEY_HKUS_FENGKONG_LIST);
            hkusRzSupportQSArray = parseFlagArray(jsonObject, KEY_HKUS_SURPORT_RZ_LIST);
            hkUsRqSurportQSArray = parseFlagArray(jsonObject, KEY_HKUS_SURPORT_RQ_LIST);
            hkUsRzHistoryQueryQSArray = parseFlagArray(jsonObject, KEY_HKUS_SURPORT_HISTORY_LIST);
            requestLockSeconds = jsonObject.optLong(KEY_REFRESHLOCKSECONDS) * 1000;

            String[] recInterval = parseFlagArray(jsonObject, KEY_REFRESH_INTERVAL_SECONDS);
            // The value must be a one-element array holding a numeric string. It is treated as
            // minutes, so ["10"] becomes 60 * 10 * 1000 = 600000 ms.
            if (recInterval != null && recInterval.length == 1 && HexinUtils.isNumerical(recInterval[0])) {
                requestRefreshIntervalSeconds = 60 * Long.parseLong(recInterval[0]) * 1000; // 转成毫秒
            }
            ZhangHuFenXiRzrqSupportQSArray = parseFlagArray(jsonObject,
                    KEY_ZHANGHUFENXI_SUPPORT_RZRQ_QS_LIST);
            dzdUnsupportQSQArray = parseFlagArray(jsonObject, KEY_DZD_UNSUPPORT_QS_LIST);
            xianjinbaoSupportQSArray = parseFlagArray(jsonObject, KEY_XIANJINBAO_SUPPORT_QS_LIST);
            ggtWudangPushUnsupportedQSArray = parseFlagArray(jsonObject,
                    KEY_GGT_NOT_SUPPORT_PUSH_QS_LIST);

            // Both keep keys are required. A missing key yields null and an empty array has no
            // index 0, so either case throws, and the catch then skips every field assignment
            // below.
            keepDuration = parseFlagArray(jsonObject, KEY_KEEP_DURATION)[0];
            tradeKeepOnlinePoint = parseFlagArray(jsonObject, KEY_KEEP_DURATION_CONTENT)[0];
            mDzdUnsupportQSQArray = dzdUnsupportQSQArray;
            mAutoSyncSupportQSArray = autoSyncSupportQSArray;
            mNewCalSupportQSArray = newCalSupportQSArray;
            mNewCalSupportStockArray = newCalSupportStockArray;
            mYKFXSupportQSArray = ykSupportQSArray;
            mRequestWTDataGap = requestLockSeconds;
            mZhangHuFenXiSupportQSArray = zhanghufenxiSupportQSArray;
            mHkUsFengKongSurportQSArray = hkusFengKongSupportQSArray;
            mHkUsRzSurportQSArray = hkusRzSupportQSArray;
            mHkUsRqSurportQSArray = hkUsRqSurportQSArray;
            mHkUsRzHistoryQueryQSArray = hkUsRzHistoryQueryQSArray;
            mNewThreeBoardStockArray = newThreeBoardStockArray;
            mRequestRefreshInterval = requestRefreshIntervalSeconds;
            mYKFXRzrqSupportQSArray = ZhangHuFenXiRzrqSupportQSArray;
            mXianjinbaoSupportQSArray = xianjinbaoSupportQSArray;
            mGGTWudangPushUnsupportedQsArray = ggtWudangPushUnsupportedQSArray;

            return true;
        } catch (Exception e) {
            // The boolean result is ignored by loadWTFlag, so a parse failure is only visible in
            // the printed stack trace.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the key is absent or its value is not an array. Element conversion errors
     * from getString propagate to parseWTFlag's catch.
     */
    private String[] parseFlagArray(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject == null || key == null) {
            return null;
        }
        JSONArray array = jsonObject.optJSONArray(key);
        if (array == null) {
            return null;
        }
        String[] returnArray = new String[array.length()];
        for (int i = 0; i < returnArray.length; i++) {
            returnArray[i] = array.getString(i);
        }
        return returnArray;
    }

    /**
     * 判断是否已经过了一天的更新时间，如果没过一天时间，以前的文件标签有效
     * 
     * @return
     */
    private boolean isOutRequestWTFlagTime() {
        boolean isOut = false;
        // Reads the last stored flag request time from shared preferences to decide whether the
        // cached file is older than REQUEST_WTFLAG_GAP.
        long requestTime = SPConfig.getLongSPValue(HexinApplication.getHxApplication(),
                "_sp_request_time", "sp_key_wtflag_requesttime");
        // The gap is 86400000 ms, one day; reaching it exactly also counts as expired.
        if (System.currentTimeMillis() - requestTime >= REQUEST_WTFLAG_GAP) {
            isOut = true;
        }
        return isOut;
    }

    /**
     * 判断是否不支持对账单的查询
     * */
    public boolean isNotSupportDuiZhangDan() {
        return false;
    }

    /**
     * 判断是否支持现金宝账户
     * */
    public boolean isSupportXianJinBao() {

        return false;
    }

    /**
     * 判断港股通是否不支持五档推送
     * */
    public boolean isUnsupportGGTWudangPush() {
        return false;
    }

    /**
     * 用于同步委托数据的营业部信息
     * */
    public boolean isSyncWTDataToXCS(String qsid) {
        return searchStringInArray(mAutoSyncSupportQSArray, qsid);
    }

    public boolean isHkUsSurportFengKong(String qsid) {
        return searchStringInArray(mHkUsFengKongSurportQSArray, qsid);
    }

    public boolean isHkUsSurportRz(String qsid) {
        return searchStringInArray(mHkUsRzSurportQSArray, qsid);
    }

    public boolean isHkUsSurportRq(String qsid) {
        return searchStringInArray(mHkUsRqSurportQSArray, qsid);
    }

    public boolean isHkUsSurportHistoryQuery(String qsid) {
        return searchStringInArray(mHkUsRzHistoryQueryQSArray, qsid);
    }

    public boolean isNewThreeBoardStock(String stockCode) {
        // Matching is by prefix and the first hit wins, so an entry "43" matches "430001". Empty
        // codes and a null list give false.
        if (!TextUtils.isEmpty(stockCode) && mNewThreeBoardStockArray != null) {
            for (String temp : mNewThreeBoardStockArray) {
                if (stockCode.startsWith(temp)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public String getKeepDuringSwitch(){
        return keepDuration;
    }
    
    public String getKeepDuringTime() {
        // Reads through the singleton, so on the shared instance this equals keepDuration. A null
        // or any value other than "1" maps to "0".
        String duringTime = getInstance().getKeepDuringSwitch();
        if (KEEP_OPEN.equals(duringTime)) {
            return THREE_HOURS;
        } else
            return ZERO_HOUR;
    }
    
    public boolean isOpenAutoKeepLogin(){
        String keepSwitch = getInstance().getKeepDuringSwitch();
        // Placing the constant first keeps the check from failing when keepDuration is null, which
        // then yields false.
        return KEEP_OPEN.equals(keepSwitch)?true:false;
    }
    
    public String getTradeKeepOnlinePoint(){
        return tradeKeepOnlinePoint;
    }
}
