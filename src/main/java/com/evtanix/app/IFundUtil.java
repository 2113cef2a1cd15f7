/*
 * Launches the fund trading feature and reads the account data that goes with it. The launch
 * either goes through a downloadable plugin or opens a separately installed app. If that app is
 * missing, a download dialog is shown instead. The route is chosen by `isUsePlugin`, a flag that
 * starts unset and is later filled from a server request. The plugin class, once loaded, is cached
 * in `ifundClass` and called by reflection for later user-info, exit and jump calls. Login state
 * is read from Base64-encoded SharedPreferences values, which also supply the parameters appended
 * to URLs.
 */
package com.evtanix.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.evtanix.android.component.firstpage.FirstpageNodeManager;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.bull.BullBundleManager;
import com.evtanix.bull.outinterface.OnDownloadFinish;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.ConfigManager;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.http.HttpRequest;
import com.evtanix.plat.android.net.http.HttpRequestListenerNew;
import com.evtanix.plat.android.net.http.HttpRequestProcessor;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.MD5Util;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.dynamicload.internal.DLPluginPackage;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * iFund 相关工具类，包括启动，获取信息等
 * @brief 智能理财账号相关
 */
public class IFundUtil {

    public static final String PLATFORM = "gphone";
    /**
     * Query parameter names used by `appendKeys`: key1 carries the device token, key2 its MD5, and
     * key3 to key5 carry stored login values.
     */
    public static final String TOKEN_WITHOUT_MD5 = "key1";
    public static final String TOKEN_WITH_MD5 = "key2";
    public static final String KEY3 = "key3";
    public static final String KEY4 = "key4";
    public static final String KEY5 = "key5";
    private static final String CUSTID = "custid";

    public static final String MARKET_URI = "market://details?id=";
    public static final String IJIJIN_PACKAGE_NAME = "com.evtanix.android.bank";
    public static final String IJIJIN_CLASS_NAME = "com.evtanix.android.bank.LogoActivity";
    public static final String IJIJIN_DOWNLOAD_URL = "http://download.vendor.example/index/download/id/190/stat/index_yhlc";
    
    private static final String EXIT_IJIJIN = "exitIjijin";
    private static final String NO_BIND = "0";

    /**
     * Preference file and the entries in it that hold the key3, key4 and key5 values appended by
     * `appendKeys`.
     */
    public static final String SP_HEXIN = "sp_hexin_new";
    public static final String LOGIN_KEY3 = "login_key3";
    public static final String LOGIN_KEY4 = "login_key4";
    public static final String LOGIN_KEY5 = "login_key5";

    private static final String GOTO_IJIJI_NWITH_ACTION = "gotoIjijinWithAction";
    private static final String GET_IFUND_USER_INFO = "getIFundUserInfo";
    public static final String NULL = "null";

    private static final String CUST_ID = "custId";
    private static final String SINGLE_DATA = "singleData";
    private static final String ACCOUNT_INFO_JSON = "accountInfo";
    /**
     * Entries in the `login_new` preference file: stored account JSON, first-login flag, logout
     * flag and keep-login state; all are read through `getStringValue`, so they are
     * Base64-decoded.
     */
    public static final String ACCOUNT_INFO = "account_info";
    public static final String IS_FIRST_LOGIN = "is_first_login";
    public static final String IS_LOGOUT = "is_logout";
    public static final String KEEP_LOGIN_STATE = "keep_live_state";
    public static final String LOGIN_SP_NAME = "login_new";
    public static final String KEYS = "keys";
    private static final String IS_USE_FUND_SDK = "isUseFundSDK";
    /**
     * Fully qualified name of the class loaded from the plugin; its static methods are called by
     * reflection.
     */
    private static final String CLASS = "com.evtanix.android.bank.util.IFundUtil";
    private static final String IS_USE_PLUGIN = "isPluginStart";
    
    private static final String CODE = "code";
    private static final String SUCCESS = "1";
    private static final String TAG = "jjsdk";
    public static final String NOTIC_UPTIME = "notice_uptime";
    public static final String DOWNLOAD = "download";
    private static final String INIT_USE_SDK = "-1";
    public static final String HAS_CLICKED_KEEP_LOGIN = "is_keep_login_clicked";
    /**
     * Server-provided launch switch shared by every call; only "1" selects the installed app, and
     * any other value, including the initial "-1", selects the plugin.
     */
    private static String isUsePlugin = INIT_USE_SDK;
    /**
     * Plugin class cached by `startIFundByBundle`, `getIFundUserInfo` or `jumpAppWithWX`;
     * `exitIjijin` does nothing until one of them has set it.
     */
    private static Class ifundClass;
    private static final String CLIENT_PROTOCOL = "client.html?action=ijijin";
    public static final String KEEP_LOGIN = "keeplogin";
    public static final String CBAS_IJIJIN_TJID = "tjid";
    public static final String TJID = "tjid";
    public static final String CBAS_IJIJIN_PLATFORM = "platform";
    public static final String CBAS_IJIJIN_TS = "ts";
    public static final String CBAS_IJIJIN_USERID = "userid";
    public static final String CBAS_IJIJIN_PACKVER = "packver";
    public static final String CBAS_IJIJIN_PACKAGE_NAME = "packagename";
    public static final int KEEP_LOGIN_FLAG = 1;
    public static final int INVALID = -1;
    
    private static final int PHONE_NUMBER_LENGTH = 11;
    
    /**
     * Return codes of `hasIntentActivity`: 0 means no launchable activity, 1 means it exists but
     * is not exported, 2 means it is exported.
     */
    private static final int ACTIVITY_INTENT_PRIVATE = 1;
    private static final int ACTIVITY_INTENT_PUBLIC = 2;
    private static final int NO_ACTIVITY_INTENT = 0;
    private static final int UNINSTALLED = 0;
    
    /**
     * 启动交易app，是否使用插件由服务决定
     */
    public static void gotoIjijinWithAction(final Context context, final String action, final Map<String, String> keys, final String tjid) {
        
        // With the initial flag "-1" this branch takes the plugin route, so the first launch uses
        // the plugin before any server answer arrives.
        if (isUseFundSDK()) {// 跳转到交易app的首页
            
            gotoIjijinPlugin(context, action, keys, tjid);
            
        } else {// 跳转到老版本的申赎app
            
            gotoIjijinApp(context, keys);
        }
        
        // The server is only asked while the flag still holds its initial value; the answer
        // decides the route for later launches, not for this one.
        if (isUsePlugin == INIT_USE_SDK) {
            requestUseFundSDK(context);
        }
    }
    
    public static void gotoIjijin(Context context, Map<String, String> keys, String tjid) {
        gotoIjijinWithAction(context, null, keys, tjid);
    }

    /**
     * 启动交易首页插件
     * @param context 上下文
     * @param action 页面
     * @param keys 参数
     */
    public static void gotoIjijinPlugin(final Context context, final String action,
            final Map<String, String> keys, final String tjid) {
        
        BullBundleManager manager = BullBundleManager.getInstance(HexinApplication.getHxApplication());
        // Looks up the plugin class, downloading the bundle if needed; the callback decides which
        // package is used to start the page.
        manager.peekClassInstanceWithMessage(context,
                IJIJIN_PACKAGE_NAME,
                CLASS, false, new OnDownloadFinish() {
            
                    @Override
                    public void onDownloadSuccess(DLPluginPackage dlpp) {
                        startIFundByBundle(dlpp, tjid, context, action, keys);
                    }
                    
                    @Override
                    public void onDownloadFailed() {
                        // When the download fails, the failure is recorded, and then the plugin
                        // package already known to the plugin manager is tried, so an earlier
                        // installed copy can still start.
                        MiddlewareProxy.saveBehaviorStr(HexinCBASUtil.buildPluginAnalysis("jjsdk", null, tjid),
                                41);
                        DLPluginPackage dlpp =
                                DLPluginManager.getInstance(context)
                                .getPackage(IJIJIN_PACKAGE_NAME);
                        startIFundByBundle(dlpp, tjid, context, action, keys);
                    }
                });
        
        
    }
    
    /**
     * Loads the entry class through the plugin's own class loader and calls its static
     * `gotoIjijinWithAction(Context, String, Map)`. A null package or a missing class only records
     * a behavior event; reflection errors are printed and otherwise ignored.
     */
    private static void startIFundByBundle(DLPluginPackage dlpp, String tjid, Context context, String action, Map<String, String> keys) {
        if (dlpp == null) {
            MiddlewareProxy.saveBehaviorStr(HexinCBASUtil.buildPluginAnalysis("jjsdk", null, tjid),
                    41);
            return;
        }
        Class targetClass = null;
        boolean hasClass = false;
        try {
            targetClass = Class.forName(CLASS, true, dlpp.classLoader);
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        hasClass = (targetClass != null);
        if (!hasClass) {
            MiddlewareProxy.saveBehaviorStr(HexinCBASUtil.buildPluginAnalysis("jjsdk", null, tjid),
                    41);
        }
        else {
            // Caching the class here lets `getIFundUserInfo` and `exitIjijin` reach the same
            // plugin-loaded class later.
            ifundClass = targetClass;
            try {
                Method param = ifundClass.getDeclaredMethod(
                        GOTO_IJIJI_NWITH_ACTION, Context.class, String.class, Map.class);
                param.invoke(null, context, action, keys);
            }
            catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据同花顺用户账号获取custid
     * @param thsId
     * @param listener
     */
    public static void obtainCustIdByThsId(final Context context, String thsId,
            final OnRequestCustIdListener listener) {

        // Without a listener no request is made. An empty id or a null context answers at once
        // with an empty cust id, so callers get a result without any network call.
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(thsId) || context == null) {
            listener.onSuccess("");
            return;
        }

        String requestaUrl = context.getString(R.string.obtain_custid_by_thsid)
                + thsId;
        HttpRequest httpRequest = new HttpRequest(requestaUrl);
        HttpRequestListenerNew httpRequestListener = new HttpRequestListenerNew() {


            @Override
            public void onError(Object caller, String error) {
                // A String caller passes the server's error text through; any other caller gets
                // the generic network-error string.
                if (caller instanceof String) {
                    listener.onNetError(error);
                } else {
                    listener.onNetError(context.getString(R.string.error_first_car));
                }
            }

            // A timeout reports the generic network error to the listener.
            @Override
            public void onTimeout(Object caller, String errorMessage) {
                listener.onNetError(context.getString(R.string.error_first_car));
            }

            @Override
            public void onProgress(String progress) {

            }

            @Override
            public void onSuccess(byte[] data, String requestUrl,
                                  String receiveHeaders) {
                // Every outcome other than a custid is reported through `onSuccess("")`, so an
                // empty string means "no custid", not a failure.
                if (data == null) {
                    listener.onSuccess("");
                    return;
                }
                String response = new String(data);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // `getString` throws if any of the three keys is missing; the catch below
                    // turns that into an empty result as well.
                    String code = jsonObject.getString(CODE);
                    String userid = jsonObject.getString("userid");
                    String custid = jsonObject.getString(CUSTID);
                    // A custid is returned only when code is "1" and both userid and custid are
                    // non-empty; for example, {"code":"0","userid":"u","custid":""} yields "".
                    if (SUCCESS.equals(code) && !TextUtils.isEmpty(userid)
                            && !TextUtils.isEmpty(custid)) {
                        listener.onSuccess(custid);
                    }
                    else if (NO_BIND.equals(code) && !TextUtils.isEmpty(userid)) {
                        listener.onSuccess("");
                    } else {
                        listener.onSuccess("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSuccess("");
                }
            }
        };
        new HttpRequestProcessor().execute(httpRequest, httpRequestListener);
    }
    
    /**
     * Calls the plugin's static `getIFundUserInfo(Context)`. When no class is cached, it tries to
     * load the class through the app's own class loader. Any failure, including a missing class or
     * method, is logged and returns null.
     */
    public static String getIFundUserInfo(final Context context) {
    	String userInfo = null;
        // 获取用户信息
        try {
            if (ifundClass == null) {
                ifundClass = Class.forName("com.evtanix.android.bank.util.IFundUtil");
            }
            Method param = ifundClass.getDeclaredMethod(
                    GET_IFUND_USER_INFO, Context.class);
            String res = (String)param.invoke(null, context);
            userInfo = res;
        } catch (Exception ex) {
            Log.e("jjsdk", "ifund start failed !!! reason : " + ex.toString());
        }
        return userInfo;
    }

    public static boolean isIjijinUrlAction(final String cmd) {

        // Matches when the command contains the literal "client.html?action=ijijin" anywhere, for
        // example "…/client.html?action=ijijin&page=1".
        if (cmd != null && cmd.contains(CLIENT_PROTOCOL)) {
            return true;
        }
        return false;
    }
    /**
     * 是否跳转到插件交易app
     *
     * @return
     */
    public static boolean isUseFundSDK() {

        // Only the exact string "1" turns the plugin off; "-1", "" or "0" all return true.
        if (NOT_USE_SDK.equals(isUsePlugin)) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Server value for `isUsePlugin` that selects the installed app instead of the plugin.
     */
    private static final String NOT_USE_SDK = "1";

    /**
     * 请求服务端，获取是否使用插件启动交易app
     * @param context
     */
    public static void requestUseFundSDK(final Context context) {

        // Errors and timeouts are ignored, so the flag keeps its previous value and the current
        // route stays in use.
        String requestaUrl = context.getString(R.string.request_is_use_ifund);
        HttpRequest httpRequest = new HttpRequest(requestaUrl);
        HttpRequestListenerNew httpRequestListener = new HttpRequestListenerNew() {

            @Override
            public void onError(Object caller, String error) {

            }

            @Override
            public void onTimeout(Object caller, String errorMessage) {

            }

            @Override
            public void onProgress(String progress) {

            }

            @Override
            public void onSuccess(byte[] data, String requestUrl,
                    String receiveHeaders) {

                String jsonString;
                try {
                    jsonString = new String(data, "UTF-8");
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // `optString` yields "" when the key is absent, which `isUseFundSDK` treats as
                    // "use the plugin".
                    isUsePlugin = jsonObject.optString(IS_USE_PLUGIN);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        new HttpRequestProcessor().execute(httpRequest, httpRequestListener);
    }

    /**
     * Tells the plugin to exit through its static `exitIjijin(Context)`; it is skipped when no
     * plugin class is cached, and errors are swallowed.
     */
    public static void exitIjijin(Context context) {
        
        if (ifundClass == null) {
            return;
        }
        
        try {
            Method param = ifundClass.getDeclaredMethod(EXIT_IJIJIN, Context.class);
            param.invoke(null, context);
        } catch (Exception e) {
        }
    }
    /**
     * Asks the plugin whether a jump URL should be handled by the SDK. The cached class is
     * replaced with whatever the bundle manager returns right now, and `false` is returned if that
     * is null. The plugin method is looked up with a `HashMap` parameter, so a `keys` map of
     * another type makes the invoke fail, and that also yields `false`.
     */
    public static boolean jumpAppWithWX(final String jumpurl, final Context context,
            final Map<String, String> keys) {

        BullBundleManager bundleMgr = BullBundleManager.getInstance(HexinApplication.getHxApplication());
        IFundUtil.ifundClass = bundleMgr.peekClassInstance(context, IJIJIN_PACKAGE_NAME, CLASS);
        if (ifundClass == null) {
            return false;
        }
        boolean res = false;
        try {
            Method param = ifundClass
                    .getDeclaredMethod(IS_USE_FUND_SDK, String.class,
                            Context.class, HashMap.class);
            Object resTemp = param.invoke(null, jumpurl, context, keys);
            res = (Boolean)resTemp;
        }
        catch (Exception e) {

        }
        return res;
    }

    /**
     * 启动老版本交易app
     */
    public static void gotoIjijinApp(final Context context,
            Map keys) {
        if (IFundUtil.hasIntentActivity(IJIJIN_PACKAGE_NAME, IFundUtil.IJIJIN_CLASS_NAME,
                context) > NO_ACTIVITY_INTENT) {
            jumpToApp(context, IFundUtil.IJIJIN_PACKAGE_NAME, IJIJIN_CLASS_NAME,
                    (HashMap<String, String>) (keys));
        } else {
            showDownloadDialog(context, context.getResources()
                    .getString(R.string.trade_capital_fund_name), context
                    .getResources().getString(R.string.aijijin_download_url));
        }
    }
    
    /**
     * 返回app 是否有activity可以启动
     *
     * @param packageName
     * @param activityClassName
     * @return 0 无法启动activity 1 私有化activity 2 公有化activity
     */
    private static int hasIntentActivity(String packageName,
            String activityClassName, Context context) {
        if (packageName == null || "".equals(packageName.trim())
                || activityClassName == null
                || "".equals(activityClassName.trim()) || context == null) {
            return NO_ACTIVITY_INTENT;
        }

        ComponentName componentName = new ComponentName(packageName,
                activityClassName);
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent();
        intent.setComponent(componentName);

        // Queries with an explicit component, so the result holds at most the named activity. Its
        // `exported` flag decides between code 1 and code 2.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resovle : list) {
            ActivityInfo activityInfo = resovle.activityInfo;
            if (packageName.equals(activityInfo.packageName)
                    && activityClassName.equals(activityInfo.name)) {
                if (!activityInfo.exported) {
                    return ACTIVITY_INTENT_PRIVATE;
                } else {
                    return ACTIVITY_INTENT_PUBLIC;
                }
            } else {
                continue;
            }

        }
        return NO_ACTIVITY_INTENT;
    }
    
    private static boolean jumpToApp(Context context, String appPkg,
            String appClass, HashMap<String, String> keys) {
        Intent intent = null;
        // A non-exported activity cannot be started by its component name from this app, so the
        // package's default launch intent is used instead. An exported one is started directly.
        if (hasIntentActivity(appPkg, appClass, context) == ACTIVITY_INTENT_PRIVATE) {
            intent = context.getPackageManager().getLaunchIntentForPackage(
                    appPkg);
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName(appPkg, appClass));
        }
        try {
            // A new task is required because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The parameters travel under the extra name "keys".
            intent.putExtra(KEYS, keys);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 弹出下载提示框 下载app
     * 
     * @param context
     * @param appName
     * @param appUrl
     */
    public static void showDownloadDialog(final Context context,
            final String appName, final String appUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(
                R.string.download_ifund_title));
        builder.setMessage(context.getResources().getString(
                R.string.download_ifund_message));
        builder.setNegativeButton(
                context.getResources().getString(R.string.cacel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(
                context.getResources().getString(R.string.ok_str),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the first-page manager has no new-app URL, the OK click returns
                        // without downloading or dismissing.
                        if (FirstpageNodeManager.getInstance().getNewAppUrl() == null) {
                            return;
                        }
                        EQSiteInfoBean eqNew = null;
                        try {

                            // The site bean is built from the given URL and name, and the download
                            // progress dialog is shown only if the bean could be built.
                            eqNew = HexinUtils.buildEQSiteInfoBean(
                                    appUrl,
                                    appName,
                                    context.getResources().getString(
                                            R.string.download_app), "");
                            if (eqNew == null) {
                                return;
                            }
                            HexinUtils.showLoadingDialog(context, eqNew);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    /**
     * 判断是否是保留更新注销
     * @return
     */
    public static boolean isLogoutTrade() {
        // Decides from the `login_new` entries whether a trade session counts as logged out. No
        // stored account means true. Once the first-login flag (default true) is cleared, the
        // result is false. While that flag is set, the result is true unless the keep-login state
        // is true.
        boolean flag = false;
        String userInfo = getStringValue(
                LOGIN_SP_NAME, ACCOUNT_INFO);
        if (TextUtils.isEmpty(userInfo)) {
            flag = true;
        } else {
            if (getBooleanValue(
                    LOGIN_SP_NAME, IS_FIRST_LOGIN, true)) {
                if (getBooleanValue(
                        LOGIN_SP_NAME,
                        KEEP_LOGIN_STATE, false)) {
                    flag = false;
                } else {
                    flag = true;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }
    
    /**
     * 判断是否删除账户信息
     */
    public static void removeIfundAccountInfo() {
        // On first login, or after keep-login was clicked, the boolean keep-login state decides.
        // Otherwise the int entry "keeplogin" must equal 1. A missing or non-numeric entry reads
        // as -1, so the account info is then removed.
        boolean keepLoge = false;
        if (getBooleanValue(IFundUtil.LOGIN_SP_NAME,
                IFundUtil.IS_FIRST_LOGIN, true) || getBooleanValue(IFundUtil.LOGIN_SP_NAME,
                        HAS_CLICKED_KEEP_LOGIN, false)) {

            keepLoge = getBooleanValue(IFundUtil.LOGIN_SP_NAME,
                    IFundUtil.KEEP_LOGIN_STATE, false);
                    
        } else {
            keepLoge = (getIntValue(IFundUtil.LOGIN_SP_NAME,
                    KEEP_LOGIN) == IFundUtil.KEEP_LOGIN_FLAG);
        }
        
        if (!keepLoge) {
            removeValue(IFundUtil.LOGIN_SP_NAME,
                    IFundUtil.ACCOUNT_INFO);
                    
        }
    }
    /**
     * 获取资金custId
     * @return
     */
    public static String getCustId(){
    	// Reads custId from the stored account JSON at singleData.accountInfo[0].custId. Any
    	// missing level or unparsable JSON leaves null. If that entry exists but has no custId,
    	// the result is "".
    	String custId = null;
        String userInfo = getStringValue(LOGIN_SP_NAME, ACCOUNT_INFO);
        if (!TextUtils.isEmpty(userInfo)) {
            JSONObject ob = null;
            try {
                ob = new JSONObject(userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (ob != null) {
                JSONObject dataJson = ob.optJSONObject(SINGLE_DATA);
                if (dataJson != null) {
                    JSONArray accountInfoArray = dataJson
                            .optJSONArray(ACCOUNT_INFO_JSON);
                    if (accountInfoArray != null) {
                        JSONObject accountInfo = (JSONObject) accountInfoArray
                                .opt(0);
                        if (accountInfo != null) {
                            custId = accountInfo
                                    .optString(CUST_ID);
                        }
                    }
                }
            }
        }
		return custId;
	}
    
    
    /**
     * 获取string 值
     * @param sp_Name
     * @param tag
     * @return 默认值""
     */
    public static String getStringValue(String sp_Name, String tag) {
        // Empty names, a missing entry and an empty stored value all return "".
        String value = "";
        if (TextUtils.isEmpty(sp_Name) || TextUtils.isEmpty(tag)) {
            return value;
        }
        SharedPreferences sp = HexinApplication.getHxApplication()
                .getSharedPreferences(sp_Name, Context.MODE_PRIVATE);
        if (sp != null) {
            value = sp.getString(tag, "");
            // Stored values are Base64 text, so non-empty values are decoded to bytes and turned
            // into a String with the default charset; on SDK 8 and below the raw stored text is
            // returned.
            if (!TextUtils.isEmpty(value) && Build.VERSION.SDK_INT > 8) {
                value = new String(Base64.decode(value.getBytes(), Base64.DEFAULT));
            }
        }
        return value;
    }
    
    /**
     * 获取boolean值
     * @param sp_Name
     * @param tag
     * @param defaultValue
     * @return
     */
    public static boolean getBooleanValue(String sp_Name, String tag, boolean defaultValue) {
        String value = getStringValue(sp_Name, tag);
        if (!TextUtils.isEmpty(value)) {
            try {
                // `parseBoolean` accepts only "true" (ignoring case); any other non-empty text,
                // for example "yes", gives false rather than the default. The default applies only
                // when the value is empty.
                defaultValue = Boolean.parseBoolean(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
    
    public static int getIntValue(String sp_Name, String tag) {
        String value = getStringValue(sp_Name, tag);
        int result = INVALID;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Non-numeric text such as "abc" falls back to `INVALID` (-1), the same result as
                // a missing entry.
                result = Integer.valueOf(value);
            } catch (Exception e) {
                result = INVALID;
            }
        }
        return result;
    }
    
    /**
     * remove 值
     * @param sp_Name
     * @param tag
     */
    public static void removeValue(String sp_Name, String tag) {
        if (TextUtils.isEmpty(sp_Name) || TextUtils.isEmpty(tag)) {
            return ;
        }
        SharedPreferences sp = HexinApplication.getHxApplication()
                .getSharedPreferences(sp_Name, Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sp.edit();
        if (editor != null) {
            editor.remove(tag);
        }
        // `commit` writes synchronously before returning.
        editor.commit();
    }
    
    public interface OnRequestCustIdListener {

        public void onSuccess(String CustId);

        public void onNetError(String netError);
    }
    
    /**
     * 拼接首页名称
     * [param1][param2][param3][param4]
     * @param action1
     * @param action2
     * @param action3
     * @param action4
     * @return
     */
    public static String appendFirstPageActionName(String action1, String action2,
            String action3, String action4) {
        StringBuilder sb = new StringBuilder();
        sb.append(action1);
        sb.append(action2);
        sb.append(action3);
        sb.append(action4);
        return sb.toString();
    }
    
    /**
     * ?key1=[token]&key2=[md5string(token)]&key3=..&key4=..&key5=..
     * 拼接keys，
     *
     * @param url
     * @return
     */
    public static String appendKeys(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("?");
        String[] tokens = getToken();
        sb.append(TOKEN_WITHOUT_MD5).append("=").append(tokens[0]).append("&");
        sb.append(TOKEN_WITH_MD5).append("=").append(tokens[1]).append("&");
        String value3 = getStringValue(SP_HEXIN, LOGIN_KEY3);
        sb.append(KEY3).append("=").append(value3).append("&");
        String value4 = getStringValue(SP_HEXIN, LOGIN_KEY4);
        sb.append(KEY4).append("=").append(value4).append("&");
        String value5 = getStringValue(SP_HEXIN, LOGIN_KEY5);
        sb.append(KEY5).append("=").append(value5);
        return sb.toString();
    }
    
    /**
     * Returns {id, MD5(id)}, taking the id from the first usable source in this order: IMSI, then
     * MAC (non-empty and passing `isNoramlString`), then IMEI. When none exists, a random UUID's
     * low 64 bits are used, so that token changes on every call.
     */
    public static String[] getToken() {
        String[] tokens = new String[2];
        
        HangqingConfigManager cfgMgr = new HangqingConfigManager(HexinApplication
                .getHxApplication());
        String imsi = ConfigManager.instance().getIMSIString();
        if (imsi != null && !"".equals(imsi)) {
            tokens[0] = imsi;
            tokens[1] = MD5Util.getMD5String(tokens[0]);
        } else {
            String mac = cfgMgr.getMACString(false);
            if (mac != null && !"".equals(mac) && isNoramlString(mac)) {
                tokens[0] = mac;
                tokens[1] = MD5Util.getMD5String(tokens[0]);
            } else {
                String imei = ConfigManager.instance().getIMEIString();
                if (imei != null && !"".equals(imei)) {
                    tokens[0] = imei;
                    tokens[1] = MD5Util.getMD5String(tokens[0]);
                    
                } else {
                    tokens[0] = String.valueOf(UUID.randomUUID().getLeastSignificantBits());
                    tokens[1] = MD5Util.getMD5String(tokens[0]);
                }
            }
        }
        return tokens;
    }

    /**
     * True only when every ISO-8859-1 byte is above 0, that is, in 1..127. Java bytes are signed,
     * so for example "0A:1B" passes, while "é" (0xE9, read as -23) or a NUL character fails. An
     * empty string passes.
     */
    private static boolean isNoramlString(String str) {
        boolean flag = true;
        try {
            byte[] bytes = str.getBytes("ISO8859_1");
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] > 0) {
                    continue;
                } else {
                    flag = false;
                    break;
                }
            }
        } catch (Exception e) {
            flag = true;
        }

        return flag;
    }
    
    /**
     * True only when mask is non-null and exactly equals the type string; a null mask gives false.
     */
    public static boolean isSetMask(String mask, String tpye) {
        boolean flag = false;
        if (mask != null) {
            flag = mask.equals(tpye);
        }
        return flag;

    }

    public static boolean isTextEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }

        // The literal text "null" in any letter case counts as empty, as well as null and "".
        if ("null".equalsIgnoreCase(text)) {
            return true;
        }

        return false;
    }
}
