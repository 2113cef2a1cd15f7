/*
 * Parses whitelist JSON payloads and keeps the whitelist's stored state in the "sp_group_ad"
 * preference group: the on/off switch, the change time last applied, and the time the server
 * reported. The parsers return null or false on empty or malformed input instead of throwing, so
 * callers must check results. needUpdateWhiteList compares an incoming time with the saved change
 * time and checks the cache file at CACHE_PATH. The manager writes that file before it calls
 * saveUpdateTimeStamp. The switch is read once at class load, and afterwards only saveSwitchStatus
 * changes it, updating memory and storage together.
 */
package com.evtanix.android.whitelist;

import android.net.Uri;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteListHelper {

    private static final String TAG = "AM_ADS";
    public static final String C_TAG = "WhiteListHelper";

    /**
     * Holds the change time of the last payload whose cache write succeeded; needUpdateWhiteList
     * compares incoming times against it.
     */
    public static final String SP_KEY_UPDATE_TIMESTAMP = "key_update_timestamp";
    /**
     * Holds the time the server last reported; it is only read back for the interception log.
     */
    public static final String SP_KEY_TIMESTAMP_FROMSERVER = "key_timestamp_fromserver";
    /*存储在sp文件中的key，表示白名单开关的状态*/
    public static final String SP_KEY_WHITELIST = "key_white_list";

    /**
     * JSON field names in the payload: the host array sits under WHITELIST and its change time
     * under WHITELISTCHANGE_KEY, and isDataValide requires both.
     */
    public static final String WHITELIST = "whiteList";
    private static final String WHITELISTCHANGE_KEY = "whiteListChange";

    public static final String SWITCH_ON = "on";
    public static final String SWITCH_OFF = "off";

    /**
     * Used both as the name of the bundled asset and as the name of the cache file.
     */
    public static final String WHITELIST_FILE_NAME = "whitelist.txt";

    /*缓存文件的完整路径*/
    public static String CACHE_PATH = HexinApplication.getHxApplication().getCacheDir().getAbsolutePath() +
            File.separator + WHITELIST_FILE_NAME;

    /**
     * Host fragments whose interceptions postErrorMsgToCBAS does not log; they are matched by
     * substring, so a fragment also hides any host that merely contains it.
     */
    private static List<String> mLogFilterList = new ArrayList<>();

    /*是否开启白名单 */
    private static boolean isSwitchOn = SPConfig.getBooleanSPValue("sp_group_ad", SP_KEY_WHITELIST, true);

    /**
     * 上报拦截数据的时候，要过滤的数据
     */
    static {
        mLogFilterList.add("114admall.com");
        mLogFilterList.add("10086.cn");
        mLogFilterList.add("chinamobile.com");
        mLogFilterList.add("dreamfull.cn");
        mLogFilterList.add("cosbot.cn");
        mLogFilterList.add("sd.kk3g.net");
        mLogFilterList.add("1111cpc.com");
        mLogFilterList.add("iuni.com.cn");
        mLogFilterList.add("winasdaq.com");
        mLogFilterList.add("gstatic.com");
        mLogFilterList.add("766ba.net");
        mLogFilterList.add("clb6.net");

    }

    /**
     * 从数据dataStr里面解析出来白名单列表
     *
     * @param dataStr
     * @return
     */
    public static List<String> parseWhiteList(String dataStr) {
        // Empty input returns null, the same result as a payload without hosts, so callers cannot
        // tell the two apart.
        if (TextUtils.isEmpty(dataStr)) {
            Log.e(TAG, C_TAG + "_parseWhiteList: jsonData is empty");
            return null;
        }

        try {
            JSONObject json = new JSONObject(dataStr);
            JSONArray list = json.optJSONArray(WHITELIST);
            // A missing, non-array or empty field also yields null rather than an empty list,
            // since optJSONArray returns null for anything that is not an array.
            if (list == null || list.length() <= 0) {
                Log.e(TAG, C_TAG + "_parseWhiteList: json array is empty, jsonData=" + dataStr);
                return null;
            }

            List<String> whiteList = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                // Entries are copied as given, without trimming or deduplication; hostMatches
                // trims them later and the manager's set drops duplicates.
                String host = list.optString(i);
                whiteList.add(host);
            }
            return whiteList;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, C_TAG + "_parseWhiteList: JSONException=" + e);
        } catch (Exception e) {
            Log.e(TAG, C_TAG + "_parseWhiteList: Exception=" + e);
        }

        return null;
    }

    /**
     * 获取数据中的更新时间
     *
     * @param dataStr
     * @return
     */
    public static String parseWhiteListChangeTime(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            Log.e(TAG, C_TAG + "_parseWhiteListChangeTime: jsonData is empty");
            return null;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(dataStr);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, C_TAG + "_parseWhiteListChangeTime: Exception=" + e);
        }
        if (object != null) {
            // optString returns an empty string when the key is absent, so a well-formed object
            // without a change time gives "" rather than null.
            return object.optString(WHITELISTCHANGE_KEY);
        }

        return null;
    }

    /**
     * 数据的合法性
     *
     * @param data
     * @return
     */
    public static boolean isDataValide(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, C_TAG + "_isDataValide: Exception=" + e);
        }

        // Only the presence of both keys is checked; their types and contents are not.
        return (json != null)
                && json.has(WHITELIST)
                && json.has(WHITELISTCHANGE_KEY);
    }

    public static boolean needUpdateWhiteList(String whitelistTimeStamp) {
        // An empty or non-numeric time returns false, so a bad server value never triggers a
        // download. A digit string beyond the long range makes Long.parseLong throw
        // NumberFormatException, which this method does not catch.
        if (!TextUtils.isEmpty(whitelistTimeStamp) && TextUtils.isDigitsOnly(whitelistTimeStamp)) {
            // 1.文件时间有变化
            long updateTime = Long.parseLong(whitelistTimeStamp);
            long timeFromSp = SPConfig.getLongSPValue("sp_group_ad", SP_KEY_UPDATE_TIMESTAMP);
            // Example: incoming "200" against a stored 150 returns true; when the two times are
            // equal, the cache file decides.
            if (updateTime != timeFromSp) {
                Log.i(TAG, C_TAG + "_needUpdateWhiteList: time is chang, updateTime=" + updateTime
                        + ", timeFromSp=" + timeFromSp);
                return true;
            }

            // 2.文件不存在
            File file = new File(CACHE_PATH);
            // Equal times but a missing cache file still return true, so a lost cache is fetched
            // again.
            if (!file.exists()) {
                Log.i(TAG, C_TAG + "_needUpdateWhiteList: file is not exists, so request data");
                return true;
            }

            Log.i(TAG, C_TAG + "_needUpdateWhiteList: time stamp is not change, and the whitelist cache exists");
            return false;
        } else {
            Log.e(TAG, C_TAG + "_needUpdateWhiteList: whitelistTimeStamp is not long type");
            return false;
        }
    }

    public static void saveSwitchStatus(String wSwitch) {
        if (TextUtils.isEmpty(wSwitch)) {
            Log.e(TAG, C_TAG + "_saveSwitchStatus: wSwitch is empty");
            return;
        }
        // Matching ignores case, so "OFF" or "On" are accepted; any other text leaves both the
        // in-memory flag and the stored value unchanged.
        if (SWITCH_OFF.equalsIgnoreCase(wSwitch)) {
            isSwitchOn = false;
            SPConfig.saveBooleanSPValue("sp_group_ad", SP_KEY_WHITELIST, isSwitchOn);
        } else if (SWITCH_ON.equalsIgnoreCase(wSwitch)) {
            isSwitchOn = true;
            SPConfig.saveBooleanSPValue("sp_group_ad", SP_KEY_WHITELIST, isSwitchOn);
        } else { //如果既不是 on也不是 off, 则保留原状态，不保存
            Log.e(TAG, C_TAG + "_saveSwitchStatus: unknown switch text, which is =" + wSwitch);
        }
    }

    /**
     * 保存更新时间
     *
     * @param whitelistChangeTime
     */
    public static void saveUpdateTimeStamp(String whitelistChangeTime) {
        // Empty or non-digit text is rejected, so only a parsable change time overwrites the
        // stored one.
        if (TextUtils.isEmpty(whitelistChangeTime)
                || !TextUtils.isDigitsOnly(whitelistChangeTime)) {
            Log.e(TAG, C_TAG + "_saveUpdateTimeStamp: updateTimeStamp=" + whitelistChangeTime +
                    ", which is not expected.");
            return;
        }
        long updateTimeStamp = Long.parseLong(whitelistChangeTime);
        SPConfig.saveLongSPValue("sp_group_ad", SP_KEY_UPDATE_TIMESTAMP, updateTimeStamp);
    }

    public static void postErrorMsgToCBAS(String url, String loadUrl) {
        // An empty url logs nothing.
        if (!TextUtils.isEmpty(url)) {
            String host;
            Uri uri = Uri.parse(url);
            host = uri.getHost();

            /*如果是需要过滤的host, 就不进行上报了*/
            boolean filterOut = false;
            // A url without a host skips filtering and is always logged.
            if (!TextUtils.isEmpty(host)) {
                for (String filter : mLogFilterList) {
                    if (host.contains(filter)) {
                        filterOut = true;
                        break;
                    }
                }
            }
            if (filterOut) {
                return;
            }

            // The report goes only to the local log, together with both stored times, so it shows
            // which whitelist version was in force when the block happened.
            String logInfo = "_shouldInterceptRequest():res url=" + url + " has been Intercept, where loadUrl="
                    + loadUrl;
            logInfo += ", time form web=" + SPConfig.getLongSPValue("sp_group_ad", SP_KEY_UPDATE_TIMESTAMP);
            logInfo += ", time form server=" + SPConfig.getLongSPValue("sp_group_ad", SP_KEY_TIMESTAMP_FROMSERVER);
            Log.i(TAG, C_TAG + logInfo);
        }
    }

    public static boolean isSwitchOn() {
        return isSwitchOn;
    }

    public static void saveTimeStampFromServer(String time) {
        // Uses the same digit-only rule as saveUpdateTimeStamp; this value is kept apart from the
        // applied time so that both appear in interception logs.
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            Log.e(TAG, C_TAG + "_saveTimeStampFromServer: updateTimeStamp=" + time);
            return;
        }
        long timeFromServer = Long.parseLong(time);
        SPConfig.saveLongSPValue("sp_group_ad", SP_KEY_TIMESTAMP_FROMSERVER, timeFromServer);
    }
}
