/*
 * Decides whether a web resource URL should be blocked by checking its host against a whitelist.
 * The effective list in mWhiteListData is the union of hosts bundled in the app's assets and hosts
 * from a downloaded payload; stuffData rebuilds it while holding a lock on that list. At class
 * load the asset list is read and then the cached payload is merged in. Later,
 * stuffDataAndSaveToLocal applies a new payload, writes it to the cache file, and only then
 * records its change time. Switch state, timestamps and logging are delegated to WhiteListHelper.
 */
package com.evtanix.android.whitelist;

import android.net.Uri;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 白名单管理类
 */

public class WhiteListManager {

    public static final String TAG = "AM_ADS";
    public static final String C_TAG = "WhiteListManager";

    /**
     * A URL with an empty host, such as a relative path, returns false, so it is blocked while the
     * switch is on.
     */
    private static boolean containsHost(String url) {
        String urlHost = Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(urlHost)) {
            // Locks the same list that stuffData clears and refills, so a lookup never sees a
            // half-built list.
            synchronized (mWhiteListData) {
                int size = mWhiteListData.size();
                for (int i = 0; i < size; i++) {
                    String host = mWhiteListData.get(i);
                    if (hostMatches(urlHost, host)) {
                        return true;
                    }
                }
            }
        }
        Log.w(TAG, C_TAG + "_containsHost: host=" + url + " is not in the whitelist.");
        return false;
    }

    private static boolean hostMatches(String urlHost, String entry) {
        if (TextUtils.isEmpty(entry)) {
            return false;
        }
        String h = urlHost.toLowerCase(Locale.US);
        String e = entry.trim().toLowerCase(Locale.US);
        if (e.isEmpty()) {
            return false;
        }
        // Matches the exact host or any subdomain. Entry "b.com" accepts "b.com" and "a.b.com" but
        // not "ab.com", because the suffix must begin with a dot. An entry ".b.com" accepts only
        // subdomains.
        return h.equals(e) || h.endsWith(e.startsWith(".") ? e : "." + e);
    }

    /*数据源*/
    private static List<String> mLocalWhiteListData = new ArrayList<>();
    /**
     * The effective list that containsHost reads; every access synchronizes on this list object.
     */
    private static List<String> mWhiteListData = new ArrayList<>();

    static {
        Log.d(TAG, "static initializer: WhiteListManager");
        // The static block runs after the field initializers above, so it must stay below them or
        // the lists would still be null. Assets load first because stuffData merges
        // mLocalWhiteListData; a missing or unparsable asset throws, and class initialization
        // fails.
        readWhiteListFromAsset(); // 本地数据初始化操作
        stuffLocalWhiteList(); // 缓存数据初始化
    }

    /**
     * Returns true to block the resource. An off switch or an empty URL never blocks. A URL
     * whose last path segment is "client.html" or "Client.html" passes whatever its host.
     */
    public static boolean shouldInterceptResource(String fileUrl) {
        if (!WhiteListHelper.isSwitchOn()) {
            Log.i(TAG, C_TAG + "_shouldInterceptRequest: stop whitelist for switch is off");
            return false;
        }

        if (TextUtils.isEmpty(fileUrl)) {
            return false;
        }
        // Blocks only when the page is not client.html and the host is not whitelisted.
        return (!isClientProtocol(fileUrl)) && (!containsHost(fileUrl));
    }

    public static void postErrorMsgToCBAS(String url, String loadUrl) {
        WhiteListHelper.postErrorMsgToCBAS(url, loadUrl);
    }

    private static boolean isClientProtocol(String host) {
        String page = Uri.parse(host).getLastPathSegment();
        // Only these two exact spellings pass; getLastPathSegment ignores the query and the
        // fragment, so "client.html?x=1" still matches.
        return "client.html".equals(page) || "Client.html".equals(page);
    }

    public static boolean isSwitchOn() {
        return WhiteListHelper.isSwitchOn();
    }

    public static void saveSwitchStatus(String wSwitch) {
        WhiteListHelper.saveSwitchStatus(wSwitch);
    }

    private static void readWhiteListFromAsset() {
        String dataStr = HexinUtils.readStringFromAssets(HexinApplication.getHxApplication().getAssets(), WhiteListHelper.WHITELIST_FILE_NAME);

        List<String> list = WhiteListHelper.parseWhiteList(dataStr);
        if (list == null) {
            throw new NullPointerException("readWhiteListFromAsset: failed to read whitelist from asset, NO whitelist file");
        }
        mLocalWhiteListData.addAll(list);
    }

    public static boolean needUpdateWhiteList(String whitelistTimeStamp) {
        return WhiteListHelper.needUpdateWhiteList(whitelistTimeStamp);
    }

    private static void stuffLocalWhiteList() {
        /*read local whitelist*/
        final File file = new File(WhiteListHelper.CACHE_PATH);
        // If the cache is missing or unparsable, parseWhiteList returns null and stuffData keeps
        // only the asset hosts.
        String fileContent = HexinUtils.readStringCache(file);
        Log.i(TAG, C_TAG + "_stuffLocalWhiteList: localwhitelist=" + fileContent);

        List<String> dataList = WhiteListHelper.parseWhiteList(fileContent);
        stuffData(dataList);
    }

    public static void stuffDataAndSaveToLocal(final String dataStr, final String timeStampFromServer) {
        if (TextUtils.isEmpty(dataStr)) {
            Log.e(TAG, C_TAG + "_stuffDataAndSaveToLocal: jsonData is empty, request failed");
            return;
        }

        String timeStamp = WhiteListHelper.parseWhiteListChangeTime(dataStr);
        Log.i(TAG, C_TAG + "_stuffDataAndSaveToLocal: jsonData=" + dataStr + ", time from server=" + timeStampFromServer
                + ", time from web=" + timeStamp);

        // The payload is applied only when its own change time equals the time the server
        // announced. For example, "200" against "200" continues, while "200" against "199", or an
        // empty change time, returns with nothing changed.
        if (TextUtils.isEmpty(timeStamp) || !TextUtils.equals(timeStampFromServer, timeStamp)) {
            Log.e(TAG, C_TAG + "_stuffDataAndSaveToLocal: time from server=" + timeStampFromServer
                    + ", time from web=" + timeStamp);
            return;
        }

        boolean saved = false;
        if (WhiteListHelper.isDataValide(dataStr)) {
            List<String> dataList = WhiteListHelper.parseWhiteList(dataStr);
            // When parsing yields null, stuffData still runs and leaves only the asset hosts, and
            // saved stays false.
            stuffData(dataList);
            saved = dataList != null;
        }

        if (saved) {
            File file = new File(WhiteListHelper.CACHE_PATH);
            saved = HexinUtils.writeStringCache(file, dataStr);
        }

        // The change time is stored only after the cache write succeeds, so a failed write makes
        // needUpdateWhiteList report an update on the next check.
        if (saved) {
            WhiteListHelper.saveUpdateTimeStamp(timeStamp);
            Log.i(TAG, C_TAG + "_stuffDataAndSaveToLocal: write cache success, save the timestamp["
                    + timeStamp + "]");
        }
    }

    private static void stuffData(List<String> dataList) {
        synchronized (mWhiteListData) {
            mWhiteListData.clear();
            // The set drops duplicates between asset and downloaded hosts, so the resulting order
            // does not follow the payload order.
            Set<String> data = new HashSet<>();
            data.addAll(mLocalWhiteListData); // 加载本地白名单数据
            if (dataList == null || dataList.size() == 0) {
                Log.w(TAG, C_TAG + "_stuffData: dataList is null");
            } else {
                data.addAll(dataList);
            }
            mWhiteListData.addAll(data);
            Log.i(TAG, C_TAG + "_stuffData: success to stuff data...list=" + Arrays.toString(mWhiteListData.toArray()));
        }
    }

    public static void saveTimeStampFromServer(String time) {
        WhiteListHelper.saveTimeStampFromServer(time);
    }

}
