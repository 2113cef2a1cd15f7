/*
 * Helpers behind the JavaScript bridge: a host check that reads the WebView URL on the UI thread,
 * login queries combined into a three-level status code and a JSON reply, and a mapping from a
 * page-type string to a native frame jump. All methods are static; the only state is the page
 * table filled at class load.
 */
package com.evtanix.android.supprtthirdqs.commoninterface;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.collection.ArrayMap;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.AppUtil;
import com.evtanix.util.JSONTools;
import com.evtanix.util.business.TransAutoReloginManager;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装H5接口公用方法
 */
public class JsContractUtils {

    public static final String TAG = "JsContractUtils";


    /**
     * Codes returned by getLoginStatus: UNLOGIN when isHqLogin is false, HQ_LOGIN_ONLY when only
     * isHqLogin holds, WT_LOGIN when isWtLogin holds as well.
     */
    public static final String UNLOGIN = "0";
    public static final String HQ_LOGIN_ONLY = "1";
    public static final String WT_LOGIN = "2";

    //map的key
    public static final String PAGE_TYPE = "pagetype";

    //对应需要返回的json的key
    public static final String LOGIN_KEY = "lg_status";
    /**
     * Together with LOGIN_KEY, these name the fields formLoginStr fills, in that order.
     */
    public static final String PHONE_KEY = "mb_phone";
    public static final String ACCOUNT_KEY = "lg_account";
    public static final String PWD_KEY = "lg_tradepwd";
    public static final String YYB_KEY = "yyb_ip";


    //对应hexin App自己的结构
    private static final Map<String, Integer> pageArray = new ArrayMap<>();
    static {
        // Only these two codes map to a frame; any other pagetype, WT_LOGIN included, makes
        // gotoFrameActionByJs return without jumping.
        pageArray.put(UNLOGIN, 3474);
        pageArray.put(HQ_LOGIN_ONLY, 2602);
    }


    public static boolean isUrlLegal(WebView webview,String hostUrl) {
        String url = getUrlOnUiThread(webview);
        // True only when the WebView exists, has a non-empty URL and that URL's host equals
        // hostUrl exactly, so a subdomain of hostUrl does not match.
        if(webview != null && !TextUtils.isEmpty(url)){
            return hostUrl.equals(Uri.parse(url).getHost());
        }
        return false;
    }

    private static String getUrlOnUiThread(final WebView webview) {
        if (webview == null) {
            return null;
        }
        // WebView methods must run on the UI thread, so off it the read is posted to the AppUtil
        // handler and this thread blocks until it completes.
        if (AppUtil.isRunOnUIThread()) {
            return webview.getUrl();
        }
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return webview.getUrl();
            }
        });
        AppUtil.getHandler().post(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and reports no URL, which isUrlLegal treats as a failed
            // check.
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            return null;
        }
    }

    public static boolean isWtLogin(){
        boolean isWtLogin = false;
        // A missing runtime data manager counts as not logged in.
        if (MiddlewareProxy.getmRuntimeDataManager()!=null){
            isWtLogin = MiddlewareProxy.getmRuntimeDataManager().isLoginState();
        }
        return isWtLogin;
    };
    public static boolean isHqLogin(){
        UserInfo info = MiddlewareProxy.getUserInfo();
        // Null user info or a temporary user counts as not logged in.
        return info == null || info.isTemporary() ? false : true;
    };
    public static String getLoginStatus() {
        // isWtLogin is consulted only when isHqLogin holds, so without it the result is UNLOGIN
        // whatever isWtLogin returns.
        return !isHqLogin() ? UNLOGIN : (!isWtLogin() ? HQ_LOGIN_ONLY : WT_LOGIN);
    }

    public static String formLoginStr(Context context){
        // Each value not available in the current login state is passed as null here and sent as
        // an empty string, so all four keys always appear in the reply.
        String json = formJsonStr(new String[] { LOGIN_KEY, PHONE_KEY, ACCOUNT_KEY, PWD_KEY },
                new String[] { getLoginStatus(),
                        isHqLogin() ? MiddlewareProxy.getUserInfo().getUserid() : null,
                        isWtLogin() ? TransAutoReloginManager.getInstance(context).getWeiTuoAccount() : null,
                        isWtLogin() ? TransAutoReloginManager.getInstance(context).getWeiTuoPasswordJY() : null });
        return json;
    }

    public static String formJsonStr(String[] strArray1, String[] strArray2) {
        // Pairs keys with values by index; null arrays or unequal lengths give null. Null values
        // become empty strings, and a repeated key keeps its later value because put replaces it.
        if ((strArray1 == null) || (strArray2 == null)
                || (strArray1.length != strArray2.length)) {
            return null;
        }
        JSONObject kaihuJson = null;
        kaihuJson = new JSONObject();
        try {
            for (int i = 0; i < strArray1.length; i++) {
                if (strArray2[i] == null) {
                    kaihuJson.put(strArray1[i], "");
                } else {
                    kaihuJson.put(strArray1[i], strArray2[i]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return kaihuJson.toString();
    }

    public static void gotoFrameActionByJs(final String json, int id) {
        if (TextUtils.isEmpty(json)){
            return;
        }
        Map<String, String> list = null;
        try {
            // Malformed JSON is printed and ends the call without a jump.
            list = JSONTools.parseJSONObj(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String pageType = list.get(JsContractUtils.PAGE_TYPE);


        // A missing pagetype gives a null key, which the table does not hold, so this returns null
        // and the call ends.
        Integer frameId = pageArray.get(pageType);
        if (frameId == null) {
            return;
        }
        EQGotoFrameAction gotoFrame = new EQGotoFrameAction(0, frameId);
        //包含回调页面
        EQGotoParam gotoParam = new EQGotoParam(5, id);
        gotoFrame.setParam(gotoParam);
        AbstractUIManager uIManager = MiddlewareProxy.getUiManager();
        // Without a UI manager the jump is dropped without notice.
        if(uIManager != null) {
            uIManager.gotoFrame(gotoFrame);
        }
    }

    public static void goBackAction() {
        EQBackAction action = new EQBackAction(1);
        MiddlewareProxy.executorAction(action);
    }
}
