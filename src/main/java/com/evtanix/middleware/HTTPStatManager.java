/*
 * Builds statistics request URLs for ad events and web page counters and sends them as background
 * HTTP GET requests that return nothing to the caller. Ad events go through getCommonStatUrl,
 * which maps an operation code to a short event key, fills the fixed query template with user,
 * time, device and package data, and appends optional extra pairs. Web counters go through
 * buildStatDataInfo, which merges the page's own key=value pairs with shared cbas data and the
 * jump-page models held by HexinCBASUtil, reading and sometimes resetting those models, before
 * saveCountToServer prefixes the base URL. Both paths end in sendHttpStat on a pool thread, which
 * adds the package name if it is absent, posts the URL to a toast handler, attaches WebView
 * cookies and stores any Set-Cookie replies back into the cookie store.
 */
package com.evtanix.middleware;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.service.BuryPointToastManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.session.ConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HTTPStatManager {
    private static final String TAG = "HTTPStatManager";
    public static final String PHONE_SYSTEM = "android";
    // 新广告坑上报参数,广告坑标识
    public static final String AD_PARAM_SHOW = "adm";// 广告显示
    public static final String AD_PARAM_CLICK = "admc";// 广告点击
    public static final String AD_PARAM_AUTO = "admf";// 广告定时轮换
    public static final String AD_PARAM_SWITCH = "adms";// 广告手势切换
    public static final String AD_PARAM_ERROR = "aderror";// 广告图片未拉取成功
    public static final String AD_PARAM_SHARE = "free";// 广告分享

    // 新广告坑上报参数,交易广告坑标识
    public static final String AD_PARAM_JIAOYI_SHOW = "adt";
    public static final String AD_PARAM_JIAOYI_CLICK = "adtc";
    public static final String AD_PARAM_JIAOYI_AUTO = "adtf";
    public static final String AD_PARAM_JIAOYI_SWITCH = "adts";

    // 新广告坑，交易广告坑
    public static final String AD_LOCATION_JIAOYI = "tradead";

    // 定端广告坑
    public static final String AD_LOCATION_KAIPING = "kaiping";
    // 底导航广告坑
    public static final String AD_LOCATION_INDEX = "index";
    // 鹿谷堂广告坑
    public static final String AD_LOCATION_LUNGUTANG = "lungutangad";
    // 金贵所广告坑
    public static final String AD_LOCATION_JINGUISUO = "jinguisuo";
    // 供品交易广告坑
    public static final String AD_LOCATION_GUOJI = "guoji";
    // 上交所广告坑
    public static final String AD_LOCATION_SHANGJIAOSUO = "shangjiaosuo";
    // 运营广告坑，所有web广告上报
    public static final String AD_LOCATION_YUNYING = "yunying";
    // 资讯频道广告坑
    public static final String AD_LOCATION_ZIXUN = "zixun";
    // 分享统计
    public static final String AD_LOCATION_SHARE = "share";
    // 焦点广告坑
    public static final String AD_LOCATION_JIAODIAN = "jiaodian";
    // 分时广告坑
    public static final String AD_LOCATION_FENSHI = "timesharepage";
    // 今日热点广告坑
    public static final String AD_LOCATION_JINRIREDIAN = "jinriredian";

    // 广告操作打点
    public static final int AD_OPERATION_SHOW = 0x01;// 广告显示
    public static final int AD_OPERATION_CLICK = 0x02;// 广告点击
    public static final int AD_OPERATION_ERROR = 0x03;// 广告图片未拉取成功
    public static final int AD_OPERATION_SWITCH = 0x04;// 广告手势切换
    public static final int AD_OPERATION_AUTO = 0x05;// 广告定时轮换
    public static final int AD_OPERATION_SHARE = 0x06;// 广告分享

    // 广告类型
    public static final String AD_TYPE_INVALIDE = "";// 无效的广告类型

    // 广告点击类型
    public static final int AD_CLICK_TYPE_INTEREST = 1;// 用户对广告感兴趣
    public static final int AD_CLICK_TYPE_UNINTEREST = 0;// 用户设置广告不再显示
    /**
     * Sentinel value: getCommonStatUrl leaves out the clicktype field whenever clickType equals
     * -1, even for a click event.
     */
    public static final int AD_CLICK_TYPE_INVALIDE = -1;// 无效的广告点击类型

    public static final String KEY_TRADE_AD_USER_TYPE = "user_type";

    // 统计参数表的额外容量
    private static final int ADD_STAT_DATA_COUNT = 5;
    // 设备名中的空格替换为下划线
    private static final String DEVICE_NAME_UNDERLINE = "_";
    /**
     * Spaces in Build.MODEL are replaced so the device value has no raw space in the query, e.g.
     * model "A B 1" becomes "A_B_1".
     */
    private static final String DEVICE_NAME_SPACE = " ";
    // 网络连接超时间隔
    private static final int HTTP_CONNECTION_TIMEOUT = 10000;
    // 网络请求超时时间间隔
    private static final int HTTP_REQUEST_TIMEOUT = 15000;

    // 毫秒和秒转换
    private static final int MS_TO_S = 1000;

    /**
     * 客户端支持串码
     */
    public static final int CLIENT_SUPPORT_STATISTICS = 1 << 0;
    /**
     * 客户端发送串码
     */
    public static final int CLIENT_REQUEST_STATISTICS = 1 << 1;

    /**
     * Already ends in '?', so getCommonStatUrl and saveCountToServer append the query directly
     * after it.
     */
    public static final String CURL = "http://stat.10jqka.com.cn/q?";

    /**
     * Five slots, filled in order by sendUnpayOrderCount: stat id, user id, order number, activity
     * id and the cbas from_resourcesid value; the result is then split again into pairs by
     * buildStatDataInfo.
     */
    private static final String UNPAY_ORDER = "id=%s&platform=gphone&ld=mobile&client_userid=%s&order_num=%s&activity_id=%s&from_resourcesid=%s";

    /**
     * id joins the operation key, location and label with underscores, e.g. operation 1 at
     * "kaiping" with label "3" gives id=adm_kaiping_3; operator is "android" followed by the OS
     * release.
     */
    public static final String STAT_PARAMS_STR = "id=%s_%s_%s&ld=mobile&ts=%s&client_userid=%s&platform=gphone&app_ver=%s&operator=%s&adtype=%s&device=%s&packagename=%s";
    /**
     * Appended only for click events whose clickType is not the -1 sentinel.
     */
    public static final String STAT_CLICK_PARAM = "&clicktype=%s";

    /**
     * Every member is static; the private constructor stops instances from being created.
     */
    private HTTPStatManager() {

    }

    /**
     * Sends only when buildStatDataInfo returns a non-empty message, so cbas and jump-page fields
     * are always merged into the order pairs before they are sent.
     */
    public static void sendUnpayOrderCount(String statId, String orderNum, String activityId) {
        String message = String.format(UNPAY_ORDER, statId, MiddlewareProxy.getUserId(), orderNum, activityId, HexinCBASUtil.getWebCbasDataByKey("from_resourcesid"));
        String statsData = buildStatDataInfo(message);
        if (!TextUtils.isEmpty(statsData)) {
            saveCountToServer(statsData);
        }
    }

    /**
     * These overloads default adType to an empty string, clickType to the invalid sentinel and
     * extra pairs to null; all of them end in getCommonStatUrl.
     */
    public static String getStatUrl(int operation, String adLocation, String adLabel) {
        return getStatUrl(operation, adLocation, adLabel, "");
    }

    public static String getStatUrl(int operation, String adLocation, String adLabel, String adType, HashMap<String, String> cbasParams) {
        return getCommonStatUrl(operation, adLocation, adLabel, adType, AD_CLICK_TYPE_INVALIDE, cbasParams);
    }

    public static String getStatUrl(int operation, String adLocation, String adLabel, String adType) {
        return getStatUrl(operation, adLocation, adLabel, adType, null);
    }

    /**
     * The click variants fix the operation to AD_OPERATION_CLICK, which is the only case in which
     * the clicktype field can be appended.
     */
    public static String getClickStatUrl(String adLocation, String adLabel, int clickType) {
        return getClickStatUrl(adLocation, adLabel, "", clickType);
    }

    public static String getClickStatUrl(String adLocation, String adLabel, String adType, int clickType) {
        return getClickStatUrl(adLocation, adLabel, adType, clickType, null);
    }

    public static String getClickStatUrl(String adLocation, String adLabel, String adType, int clickType, HashMap<String, String> cbasParams) {
        return getCommonStatUrl(AD_OPERATION_CLICK, adLocation, adLabel, adType, clickType, cbasParams);

    }

    /**
     * Builds the URL without sending it; the sendNonClickStat and sendClickStat families pass the
     * result to requestStatistics.
     */
    private static String getCommonStatUrl(int operation, String adLocation, String adLabel, String adType, int clickType, HashMap<String, String> cbasParams) {
        StringBuilder sb = new StringBuilder();
        sb.append(CURL);

        UserInfo info = MiddlewareProxy.getUserInfo();
        // When there is no user info or its id is null, falls back to the last saved login name
        // from SPConfig; a present id is trimmed.
        String userId = (info == null || info.getUserid() == null ? SPConfig.getStringSPValue("_sp_last_username",
                "login_userid") : info.getUserid().trim());
        String packageName = HexinApplication.getHxApplication().getPackageName();
        String operType = getAdOperation(operation);
        // The trade location uses its own key table; an operation code missing from the chosen
        // table gives an empty key, so id then starts with "_".
        if (AD_LOCATION_JIAOYI.equals(adLocation)) {
            operType = getJiaoyiAdOperation(operation);
        }
        String deviceName = Build.MODEL.replace(DEVICE_NAME_SPACE, DEVICE_NAME_UNDERLINE);
        // ts is whole seconds by integer division, e.g. 12,345 ms becomes 12.
        sb.append(String.format(STAT_PARAMS_STR, operType, adLocation, adLabel, System.currentTimeMillis() / MS_TO_S, userId, "G037.08.55.1.33", PHONE_SYSTEM + Build.VERSION.RELEASE, adType, deviceName, packageName));
        if (operation == AD_OPERATION_CLICK && clickType != AD_CLICK_TYPE_INVALIDE) {
            sb.append(String.format(STAT_CLICK_PARAM, clickType));
        }
        // Extra pairs are appended as &key=value in the HashMap's iteration order, after every
        // fixed field.
        if (cbasParams != null && !cbasParams.isEmpty()) {
            for (String key : cbasParams.keySet()) {
                sb.append("&").append(key).append("=").append(cbasParams.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * All URLs go to the list overload, which sends them one after another inside a single pool
     * task.
     */
    public static void sendAdStats(List<String> curlList) {
        requestStatistics(curlList);
    }

    public static void sendNonClickStat(int operation, String adLocation, String adLabel) {
        sendNonClickStat(operation, adLocation, adLabel, "");
    }

    // 这里处理平台新打点参数，区分出当前是哪个地域及哪类广告的打点
    public static void sendNonClickStat(int operation, String adLocation, String adLabel, String adType) {
        sendNonClickStat(operation, adLocation, adLabel, adType, null);
    }

    /**
     * Non-click events always pass the -1 click type, so clicktype is never added.
     */
    public static void sendNonClickStat(int operation, String adLocation, String adLabel, String adType, HashMap<String, String> cbasParams) {
        sendCommonStat(operation, adLocation, adLabel, adType, AD_CLICK_TYPE_INVALIDE, cbasParams);
    }

    public static void sendClickStat(String adLocation, String adLabel, int clickType) {
        sendClickStat(adLocation, adLabel, "", clickType);
    }

    public static void sendClickStat(String adLocation, String adLabel, String adType, int clickType) {
        sendClickStat(adLocation, adLabel, adType, clickType, null);
    }

    public static void sendClickStat(String adLocation, String adLabel, String adType, int clickType, HashMap<String, String> cbasParams) {
        sendCommonStat(AD_OPERATION_CLICK, adLocation, adLabel, adType, clickType, cbasParams);
    }

    /**
     * The URL, including its timestamp, is built on the caller's thread; only the network call is
     * queued.
     */
    private static void sendCommonStat(int operation, String adLocation, String adLabel, String adType, int clickType, HashMap<String, String> cbasParams) {
        requestStatistics(getCommonStatUrl(operation, adLocation, adLabel, adType, clickType, cbasParams));
    }

    /**
     * Returns at once; a null URL queues nothing, and any exception from the request is logged on
     * the pool thread and never reaches the caller.
     */
    public static void requestStatistics(final String url) {
        if (url != null) {
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                public void run() {
                    try {
                        sendHttpStat(url);
                    } catch (Exception e) {
                        Log.e("AM_CBAS", "httpClientCount exception =" + e);
                    }
                }
            });
        }
    }

    /**
     * The try wraps the whole loop, so an exception on one URL skips every URL after it in the
     * list.
     */
    public static void requestStatistics(final List<String> urls) {
        if (urls != null && urls.size() > 0) {
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                public void run() {
                    try {
                        for (String url : urls) {
                            sendHttpStat(url);
                        }
                    } catch (Exception e) {
                        Log.e("AM_CBAS", "httpClientCount exception =" + e);
                    }
                }
            });
        }
    }

    private static void sendHttpStat(String url) throws IOException {
        // An empty or null URL sends nothing, which also covers the empty string that
        // saveCountToServer can never pass but requestStatistics can.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 这里需要添加packagename参数，否则会接受不到
        String requestUrl = addParamIfNeed(url, "packagename");
        // Before the request, posts the final URL with arg1 set to 2 to the handler of
        // BuryPointToastManager, if that handler exists.
        BuryPointToastManager buryPointToastManager = BuryPointToastManager.getInstance(HexinApplication.getHxApplication());
        Handler mainHandler = buryPointToastManager.getHandler();
        if (mainHandler != null) {
            Message msg = mainHandler.obtainMessage();
            msg.arg1 = 2;
            msg.obj = requestUrl;
            mainHandler.sendMessage(msg);
        }
        Log.d(TAG, "request url=" + url);
        HttpGet httpget = new HttpGet(requestUrl);
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Connection setup is limited to 10 s and waiting for data to 15 s, so a pool thread is
        // blocked for a bounded time.
        HttpConnectionParams.setConnectionTimeout(httpParameters, HTTP_CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, HTTP_REQUEST_TIMEOUT);
        // Cookies stored by the WebView CookieManager for this URL are copied into the request
        // header.
        String cookie = getCookie(requestUrl);
        if (cookie != null) {
            httpget.addHeader("cookie", cookie);
        }
        httpget.setParams(httpParameters);
        // A new client is made for each call; the finally block shuts down its connection manager
        // even when execute throws.
        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            HttpResponse response = httpclient.execute(httpget);
            // Each Set-Cookie value is written back under the URL as passed in, before packagename
            // was added.
            Header[] cookieArr = response.getHeaders("Set-Cookie");
            if (cookieArr != null && cookieArr.length > 0) {
                for (int i = 0; i < cookieArr.length; i++) {
                    String setCookie = cookieArr[i].getValue();
                    if (setCookie != null) {
                        setCookie(url, setCookie);
                    }
                }
            }
            // The response body is never read; its stream is only closed.
            InputStream in = response.getEntity() == null ? null : response.getEntity().getContent();
            if (in != null) {
                in.close();
            }
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    // 发送统计数据
    private static void saveCountToServer(String msg) {
        // msg is a query without the base, e.g. "id=x&packagename=p", and becomes CURL + msg.
        if (msg == null) {
            return;
        }
        String surl = CURL + msg;
        Log.d(TAG, "message id:" + msg);
        requestStatistics(surl);
    }

    /**
     * Appends param=value unless a &-separated segment already starts with "param=", e.g.
     * "...?id=1&packagename=p" is unchanged while "...?id=1" gains "&packagename=" plus the
     * current package name.
     */
    private static String addParamIfNeed(String url, String param) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(param)) {
            return url;
        }
        String[] split = HexinUtils.split(url, "&");
        boolean containsParam = false;
        String paramLabel = param + "=";
        if (split != null && split.length > 0) {
            for (String i : split) {
                if (i != null && i.startsWith(paramLabel)) {
                    containsParam = true;
                    break;
                }
            }
        } else {
            //这里表示url中没有任何参数
            containsParam = url.contains(paramLabel);
        }
        if (!containsParam) {
            // Avoids a doubled separator: a URL already ending in '&' only gets the pair added.
            if (!url.endsWith("&")) {
                url += "&";
            }
           url += param + "=" + getValue(param);
        }
        return url;
    }

    /**
     * Only packagename and channelid have values; any other name, or a missing channel id, gives
     * an empty string.
     */
    private static String getValue(String param) {
        if ("packagename".equals(param)) {
            return HexinUtils.obtainCurrentAppPackagename();
        } else if ("channelid".equals(param)) {
            String channelId = ConfigManager.instance().getConfig("channelid");
            if (channelId == null) {
                return "";
            }
            return channelId;
        }
        return "";
    }

    /**
     * Null arguments are ignored, and exceptions from the cookie store are printed rather than
     * thrown.
     */
    public static void setCookie(String url, String cookie) {
        if (url == null || cookie == null) {
            return;
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager == null) {
                return;
            }
            cookieManager.setCookie(url, cookie);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    /**
     * Returns null for a null URL, a missing CookieManager or any exception; the CookieSyncManager
     * instance is created first on every call.
     */
    public static String getCookie(String url) {
        if (url == null) {
            return null;
        }
        String cookieStr = null;
        try {
            CookieSyncManager.createInstance(HexinApplication.getHxApplication());
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager == null) {
                return null;
            }
            cookieStr = cookieManager.getCookie(url);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return cookieStr;
    }

    /**
     * 解析clientCount js函数中的参数
     *
     * @param url
     * @return url 中包含的标识clientCount 串码信息的类型
     * 1： clientCount串码 2： idCount串码
     */
    public static int analysisClientCount(final String url) {
        // Matching is case-sensitive and needs the marker at an index above 0; Clientcount returns
        // 1 without sending, idcount sends then returns 2, and any other URL returns 0.
        if (url.indexOf("client.html?action=Clientcount") > 0) {
            return CLIENT_SUPPORT_STATISTICS;
        } else if (url.indexOf("client.html?action=idcount") > 0) {
            final String[] strs = HexinUtils.split(url, "^");
            if (strs != null && strs.length > 0) {
                // The business data is the part after the last '^', e.g.
                // "...action=idcount^id=ab&x=1" yields "id=ab&x=1".
                String businessStr = strs[strs.length - 1];
                String statsData = buildStatDataInfo(businessStr);
                if (!TextUtils.isEmpty(statsData)) {
                    saveCountToServer(statsData);
                }
            }
            return CLIENT_REQUEST_STATISTICS;
        } else {
            return 0;
        }
    }

    /**
     * 根据所要发送的business数据内容，补充cbas参数、页面跳转等信息
     *
     * @param webInfo
     */
    private static String buildStatDataInfo(String webInfo) {
        Log.d(TAG, "buildStatDataInfo = " + webInfo);
        StringBuilder sb = new StringBuilder();
        // Returns an empty string when the split gives nothing; in every other case the message
        // ends with the packagename pair.
        final String[] strs = HexinUtils.split(webInfo, "&");
        String message = "";
        if (strs != null && strs.length > 0) {
            HashMap<String, String> hashMap = new HashMap<String, String>(strs.length + ADD_STAT_DATA_COUNT);
            // 广告分析平台的广告位打正常日活打点时加上isclick参数，其他情况没有此参数；只有当isclick=1且id（广告位）存在时该打点才代表广告点击
            boolean isClick = false;
            for (String str : strs) {
                // Skips segments with no '=' or with '=' as their first character, so every stored
                // key is non-empty.
                if (null != str && str.indexOf("=") > 0) {
                    String[] core = HexinUtils.split(str, "=");
                    // isclick is never copied to the output; only the exact pair isclick=1 marks
                    // the report as a click.
                    if ("isclick".equals(core[0])) {
                        if (core.length == 2 && "1".equals(core[1])) {
                            //这里表明是点击，该部分需要过滤。
                            isClick = true;
                        }
                    } else {
                        // A pair split into two parts keeps its value, one part stores an empty
                        // value, and more than two parts drops the pair.
                        if (null != core && core.length == 2) {
                            hashMap.put(core[0], core[1]);
                        } else if (null != core && core.length == 1) {
                            hashMap.put(core[0], "");
                        }
                    }
                }
            }

            //将所有的cbas参数都加入
            final Map<String, String> map = HexinCBASUtil.getWebCbasDataMap();
            if (map != null && map.size() > 0) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    // Cbas values only fill keys the page did not send, so the page's own values
                    // take precedence.
                    if (!hashMap.containsKey(key)) {
                        hashMap.put(key, map.get(key));
                    }
                }
            }

            final CbasJumpPageModel mCurrJumpPageModel = HexinCBASUtil.getCbasCurrJumpPageModel();
            // 如果是上报的广告点击，不需要更新mCurrJumpPageModel里面的resourceId
            if (!isClick) {
                //这里需要更新HexinCBASUtil中的值，为了在第一次进入web页面不上报广告点击
                HexinCBASUtil.setWebCbasDataByKey("id", hashMap.get("id"));
                if (mCurrJumpPageModel != null) {
                    mCurrJumpPageModel.setmWebResourceId(hashMap.get("id"));
                }
            }
            // 是否回到前页
            if (!hashMap.containsKey("is_fanhui")) {
                // When the page does not send it, the previous page model's back type is used
                // first, then the current model's, and 0 when both are null.
                int isFanHui = 0;
                // 首先需要去上一个页面model中判断
                final CbasJumpPageModel preJumpPageModel = HexinCBASUtil.getCbasGotoPageModel();
                if (preJumpPageModel != null) {
                    isFanHui = preJumpPageModel.mBackType;
                } else if (mCurrJumpPageModel != null) {
                    isFanHui = mCurrJumpPageModel.mBackType;
                }
                hashMap.put("is_fanhui", String.valueOf(isFanHui));
            }
            // This runs after is_fanhui was already put into this message, so resetting the back
            // types to 0 only affects later reports.
            if (isClick) {
                //点击之后，将回到前页的参数置为0
                final CbasJumpPageModel preJumpPageModel = HexinCBASUtil.getCbasGotoPageModel();
                if (preJumpPageModel != null) {
                    preJumpPageModel.mBackType = 0;
                }
                if (mCurrJumpPageModel != null) {
                    mCurrJumpPageModel.mBackType = 0;
                }
                if (HexinCBASUtil.getWebCbasDataByKey("is_fanhui") != null) {
                    HexinCBASUtil.setWebCbasDataByKey("is_fanhui", String.valueOf(0));
                }
            }
            // 填写from_frameid、from_object
            if (!hashMap.containsKey("from_frameid")) {
                // 从非帧跳转到的web，如果web自己没有主动上报from_frameid，则取客户端发送的为跳转web前的当前帧id
                if (mCurrJumpPageModel != null && mCurrJumpPageModel.isFromClient2Web) {
                    // Clearing the flag on a click means later reports take from_frameid from the
                    // current model instead of the last one.
                    if (isClick) {
                        // 从原生页面跳转到web页面后的上报是isclick=1时，isFromClient2Web设为false
                        mCurrJumpPageModel.isFromClient2Web = false;
                    }
                    // 取跳转web前的上一个页面
                    final CbasJumpPageModel lastJumpPageModel = HexinCBASUtil.getCbasLastJumpPageModel();
                    if (lastJumpPageModel != null) {
                        hashMap.put("from_frameid", lastJumpPageModel.getmFrameId());
                        // The special object is used ahead of the cbas object, and every '^' in it
                        // becomes '-', e.g. "a^b" becomes "a-b".
                        String specialCbasObj = lastJumpPageModel.getSpecialCbasObj() != null ? lastJumpPageModel.getSpecialCbasObj() : lastJumpPageModel.getmCbasObj();
                        specialCbasObj = HexinUtils.replaceAll(specialCbasObj, "^", "-");
                        hashMap.put("from_object", specialCbasObj);
                    }
                } else if (mCurrJumpPageModel != null) {
                    // 从上一个帧过来的，就表现为从原生相邻跳转
                    hashMap.put("from_frameid", mCurrJumpPageModel.getmFrameId());
                }
            }
            // to_frameid comes from the current jump-page model, the same model read at the start
            // of this method.
            if (!hashMap.containsKey("to_frameid")) {
                // 填写to_frameid
                final CbasJumpPageModel gotoPageModel = HexinCBASUtil.getCbasCurrJumpPageModel();
                if (gotoPageModel != null) {
                    hashMap.put("to_frameid", gotoPageModel.getmFrameId());
                }
            }
            // Output order follows the HashMap; empty keys are skipped and null values are written
            // as empty strings.
            Set<String> keySet = hashMap.keySet();
            for (String key : keySet) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = hashMap.get(key);
                value = value == null ? "" : value;
                sb.append(key).append("=").append(value).append("&");

            }
            // Added after the map, so it is written even when the page supplied its own
            // packagename pair.
            sb.append("packagename").append("=").append(HexinUtils.obtainCurrentAppPackagename()).append("&");
            int length = sb.length();
            if (length > 0) {
                // Drops the trailing '&'; the length is never zero here because the packagename
                // pair was just appended.
                message = sb.substring(0, length - 1);

            }
            Log.v(TAG, "the http client stat count info is :" + message);
        }
        return message;
    }

    /**
     * Codes outside 1 to 6 give an empty key.
     */
    private static String getAdOperation(int operation) {
        String operType = "";
        switch (operation) {
            case AD_OPERATION_SHOW:
                operType = AD_PARAM_SHOW;
                break;
            case AD_OPERATION_CLICK:
                operType = AD_PARAM_CLICK;
                break;
            case AD_OPERATION_ERROR:
                operType = AD_PARAM_ERROR;
                break;
            case AD_OPERATION_SWITCH:
                operType = AD_PARAM_SWITCH;
                break;
            case AD_OPERATION_AUTO:
                operType = AD_PARAM_AUTO;
                break;
            case AD_OPERATION_SHARE:
                operType = AD_PARAM_SHARE;
                break;
            default:
                break;
        }
        return operType;
    }

    /**
     * The error code shares the non-trade key, and share and unknown codes give an empty key.
     */
    private static String getJiaoyiAdOperation(int operation) {
        String operType = "";
        switch (operation) {
            case AD_OPERATION_SHOW:
                operType = AD_PARAM_JIAOYI_SHOW;
                break;
            case AD_OPERATION_CLICK:
                operType = AD_PARAM_JIAOYI_CLICK;
                break;
            case AD_OPERATION_ERROR:
                operType = AD_PARAM_ERROR;
                break;
            case AD_OPERATION_SWITCH:
                operType = AD_PARAM_JIAOYI_SWITCH;
                break;
            case AD_OPERATION_AUTO:
                operType = AD_PARAM_JIAOYI_AUTO;
                break;
            default:
                break;
        }
        return operType;
    }

}
