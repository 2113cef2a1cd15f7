/*
 * Obtains an access token for the web trading pages of the last selected account. It posts the
 * account, trade password and device details to the broker's token address, saves the token, and
 * tells HkUsJumptoWeituoManager whether to open the web or the native trading page.
 * makeRequestForToken builds the form, looks up the token link through
 * HkUsLoginTradeConfigDataManager and refuses any address that is not https. requestHttp posts the
 * form on a pool thread, and the shared listener parses the reply. isRequestWeb is set when a post
 * starts and cleared by the success, error and timeout callbacks, so only one token request runs
 * at a time.
 */
package com.evtanix.android.weituo.hkustrade.LoginData;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.weituo.hkustrade.HkUsJumptoWeituoManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.ConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.net.http.HttpRequestListenerNew;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.HttpTools;
import com.evtanix.util.Log;
import com.evtanix.util.TelephMgr;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HkUsLoginTokenManager {

    private static final String THS_ID = "mobileuserid";//同花顺id
    private static final String THS_USER = "mobileuser";//同花顺昵称
    private static final String TRADE_NAME = "username";//资金账号
    private static final String TRADE_PASSWORD = "password";//交易密码
    private static final String IS_VIP = "isvip";
    private static final String CLIENT_IP = "clientip";
    private static final String CLIENT_VERSION = "clientver";
    private static final String PROG_DI = "progid";
    private static final String MAC = "mac";
    private static final String IMEI = "imei";
    private static final String IMSI = "imsi";
    private static final String UUID = "uuid";
    private static final String USER_VIP = "1";
    private static final String USER_NORMAL = "0";

    private static final String ACCESS_TOKEN = "accessToken";
    private static final String MSG = "msg";

    /**
     * Created lazily on the first getInstance call without locking; all callers share its
     * isRequestWeb flag and its listener.
     */
    private static HkUsLoginTokenManager mInstance = null;


    public static HkUsLoginTokenManager getInstance() {
        if (mInstance == null) {
            mInstance = new HkUsLoginTokenManager();
        }
        return mInstance;
    }

    /**
     * True while a token post is pending; requestHttp ignores new calls until a success, error or
     * timeout callback clears it.
     */
    public boolean isRequestWeb = false;

    /**
     * 请求token回调
     */
    HttpRequestListenerNew mWebviewRequestListener = new HttpRequestListenerNew() {

        // A reply that is empty, has no charset or yields no accessToken leads to the native page;
        // only a non-empty token is saved and leads to the web page.
        @Override
        public void onSuccess(byte[] data, String headerInfo, String charset) {
            isRequestWeb = false;
            if (data != null && data.length > 0 && !TextUtils.isEmpty(charset)) {
                String pageData = null;
                try {
                    // If the charset is unsupported, pageData stays null and parseJsonString
                    // returns null, which ends in the native page.
                    pageData = new String(data, charset);
                } catch (UnsupportedEncodingException e) {
                    Log.printStackTrace(e);
                }
                String accessToken = parseJsonString(pageData);
                if (TextUtils.isEmpty(accessToken)) {
                    //token 为空 做异常处理 情况也要自己用的时候跳转
                    HkUsJumptoWeituoManager.notifyJumpToNative(false);
                } else {
                    //保存token并跳转到web类型
                    saveToken(accessToken);
                    HkUsJumptoWeituoManager.notifyJumpToWeb(false);
                }
            } else {
                //data没数据
                HkUsJumptoWeituoManager.notifyJumpToNative(false);
            }
        }

        // Error and timeout both clear the busy flag before falling back to the native page, so a
        // later makeRequestForToken can post again.
        @Override
        public void onError(Object object, String s) {
            if (object instanceof String) {
                // The second argument is used as the log tag and the first, when it is a String,
                // as the message.
                Log.i(s, (String) object);
            }
            isRequestWeb = false;
            //请求异常，启动自己的交易页面
            HkUsJumptoWeituoManager.notifyJumpToNative(false);
        }

        @Override
        public void onTimeout(Object object, String s) {
            if (object instanceof String) {
                Log.i(s, (String) object);
            }
            isRequestWeb = false;
            //请求超时，启动自己的交易页面
            HkUsJumptoWeituoManager.notifyJumpToNative(false);
        }

        @Override
        public void onProgress(String s) {
            //do nothing
        }
    };

    /**
     * 获取token的方法入口
     */
    public void makeRequestForToken(String tradePwd) {

        // Without a selected account the method returns without calling any jump callback.
        BaseAccount baseAcount = WeituoAccountUtils.getLastSelectAccount(3);
        if (baseAcount == null) {
            return;
        }
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        HexinApplication hexinApp = HexinApplication.getHxApplication();
        //资金账号
        String tradeName = baseAcount.getAccount();

        // Null when the password or account is empty or the user info or application is missing;
        // requestHttp then sends nothing.
        Map<String, String> paraseMap = obtainParamsMap(tradePwd, tradeName, userInfo, hexinApp);
        //根据券商的id获取url地址
        String qsId = baseAcount.getQsId();
        String url = getUrlTokenAddress(qsId);
        // An empty or unknown url skips this test, and requestHttp ignores an empty url, so no
        // callback follows.
        if (!TextUtils.isEmpty(url) && !isHttpsUrl(url)) {
            //交易密码只通过https发送，否则启动自己的交易页面
            HkUsJumptoWeituoManager.notifyJumpToNative(false);
            return;
        }
        requestHttp(url, paraseMap, mWebviewRequestListener);
    }

    private boolean isHttpsUrl(String url) {
        String trimmed = url.trim();
        return trimmed.regionMatches(true, 0, "https://", 0, "https://".length());
    }


    /**
     * 发送数据给后台请求token
     *
     * @param url
     * @param paramsMap
     * @param requestListenerNew
     */
    public void requestHttp(final String url, final Map<String, String> paramsMap,
                            final HttpRequestListenerNew requestListenerNew) {
        // Sends only when there is a url, a form and no post in flight; the flag is raised here on
        // the calling thread before the pool thread runs, so an immediate second call is dropped.
        if (!TextUtils.isEmpty(url) && paramsMap != null && !isRequestWeb) {
            isRequestWeb = true;
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The form is posted with the charset name utf-8, and the reply comes back
                    // through requestListenerNew.
                    HttpTools.doHttpPost(url, paramsMap, "utf-8", requestListenerNew);
                }
            });
        }
    }

    /**
     * 拼接入参数据
     *
     * @param tradePwd
     * @param accountNum
     * @return
     */
    private Map<String, String> obtainParamsMap(String tradePwd, String accountNum, UserInfo userInfo, Context context) {
        if (TextUtils.isEmpty(tradePwd) || TextUtils.isEmpty(accountNum) || userInfo == null || context == null) {
            return null;
        }

        Map<String, String> paraseMap = new HashMap<String, String>();
        paraseMap.put(TRADE_NAME, accountNum);//资金账号
        paraseMap.put(TRADE_PASSWORD, tradePwd);//交易密码
        paraseMap.put(THS_ID, userInfo.getUserid());
        paraseMap.put(THS_USER, userInfo.getUserName());
        paraseMap.put(CLIENT_IP, TelephMgr.getIp());
        paraseMap.put(CLIENT_VERSION, "G037.08.55");
        paraseMap.put(MAC, TelephMgr.getLocalMacAddress(context));
        paraseMap.put(IMEI, TelephMgr.getIMEI(context));
        paraseMap.put(IMSI, HexinUtils.getIMSI(context));
        // The low 64 bits of a random UUID, written as a decimal long, so the value may start with
        // a minus sign.
        paraseMap.put(UUID, String.valueOf(java.util.UUID.randomUUID().getLeastSignificantBits()));
        // progid is read from ConfigManager under the same key name it is sent as.
        paraseMap.put(PROG_DI, ConfigManager.instance().getConfig(PROG_DI));
        boolean isVip = HexinUtils.isUserVIP();
        paraseMap.put(IS_VIP, isVip ? USER_VIP : USER_NORMAL);
        return paraseMap;
    }


    /**
     * 根据id获取登录的地址
     *
     * @param qsId
     * @return
     */
    public String getUrlTokenAddress(String qsId) {
        if (TextUtils.isEmpty(qsId)) {
            return null;
        }
        // Null when the id is empty, no config is loaded or the broker has no entry; a tokenLink
        // missing from the config comes through as an empty string.
        return getQsConfigDataModel(qsId) != null ? getQsConfigDataModel(qsId).getTokenLink() : null;
    }

    /**
     * 根据id获取退出的地址
     *
     * @param qsId
     * @return
     */
    public String getUrlLogoutAddress(String qsId) {
        if (TextUtils.isEmpty(qsId)) {
            return null;
        }
        // Same null cases as getUrlTokenAddress, but returns the broker's logoutLink.
        return getQsConfigDataModel(qsId) != null ? getQsConfigDataModel(qsId).getLogoutLink() : null;
    }


    /**
     * 根据id获取 登录 退出相关的数据
     *
     * @param qsId
     * @return
     */
    private QsConfigDataModel getQsConfigDataModel(String qsId) {
        Map<String, QsConfigDataModel> dataModeMap = null;
        dataModeMap = HkUsLoginTradeConfigDataManager.getInstance().obtainLogTradeConfigDataModel();
        // The map is null when neither a download nor the cache file has produced any config.
        return (dataModeMap != null) ? dataModeMap.get(qsId) : null;
    }

    /**
     * 解析获取到的请求数据
     *
     * @param pageData
     * @return
     */
    private String parseJsonString(String pageData) {
        if (TextUtils.isEmpty(pageData)) {
            return null;
        }

        String accessToken = null;
        try {
            // The reply's msg field holds a JSON object encoded as a string, so it is parsed a
            // second time; for example, msg = "{"accessToken":"abc"}" yields abc.
            JSONObject jsonObject = new JSONObject(pageData);
            String msg = jsonObject.optString(MSG);
            if (!TextUtils.isEmpty(msg)) {
                JSONObject jsonObjectMsg = new JSONObject(msg);
                // optString gives an empty string when accessToken is absent, which the caller
                // treats the same as null.
                accessToken = jsonObjectMsg.optString(ACCESS_TOKEN);
            }
        } catch (JSONException e) {
            // Malformed JSON at either level leaves the result null.
            Log.printStackTrace(e);
        }
        return accessToken;
    }

    /**
     * Stores the token in the runtime data, where
     * HkUsLoginTradeConfigDataManager.isNeedLoginByH5WithToken checks for it; nothing is stored if
     * the runtime manager is absent.
     */
    public void saveToken(String token) {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setToken(token);
        }
    }

}
