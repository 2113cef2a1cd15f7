/*
 * Bridge object whose annotated methods page JavaScript calls to share a page, log out of the
 * trading account, read login status, jump to native pages or go back. The logout and status calls
 * first require the WebView's current host to match hostUrl from JsContractParams. Work that
 * touches the UI is posted with runOnUiThread, because WebView calls JavaScript interface methods
 * on a background thread. An optional listener is told when logout clears the login state.
 */
package com.evtanix.android.supprtthirdqs.commoninterface;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evtanix.android.component.share.ShareConstants;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.JSONTools;
import com.evtanix.util.business.TransAutoReloginManager;

import java.util.Map;

import org.json.JSONException;

/**
 * 封装H5接口
 */
public class JsContract {
    public static final String TAG = "JsContract";

    /**
     * Holds the context, WebView, allowed host and callback page id that the bridge methods read
     * at call time.
     */
    private JsContractParams mParams;


    /**
     * Null until setOnWeituoLoginStateChangeListener is called; logout then skips the callback.
     */
    private WeituoLoginStateChangeListener mLoginStateChangeListener;

    public JsContract(JsContractParams params){
        mParams = params;
    }

    /**
     * H5弹出分享
     */
    @JavascriptInterface
    public void appWxShare(String params){
        Map<String, String> paramsMap = null;
        try {
            // Expects a JSON object with title, introduct and url; malformed JSON is printed and
            // the share is skipped because the map stays null.
            paramsMap = JSONTools.parseJSONObj(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (paramsMap != null){
            MiddlewareProxy.handleClientShare(mParams.context, ShareConstants.SHARE_TYPE_WEBPAGE, paramsMap.get("title"),
                    paramsMap.get("introduct"), null, paramsMap.get("url"), null, "gg");
        }
    }

    /**
     * H5退出登录
     */
    @JavascriptInterface
    public void appWeituoLogout() {
        if(!JsContractUtils.isUrlLegal(mParams.webview, mParams.hostUrl)){
            return;
        }
        // Posted to the UI thread, so this method returns before logout finishes.
        MiddlewareProxy.getHexin().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        //logout
        TransAutoReloginManager.getInstance(mParams.context).transLogout();
        MiddlewareProxy.request(2602, 20307, 10000, 0x140000, "");

        EQAppFrame mAppFrame = AppEntryHolder.getEQAppFrame();
        // Flags are cleared, and the current name saved as the last one, only when the runtime
        // data manager exists; the listener is called inside this branch, so without a manager it
        // is not told.
        if (mAppFrame != null && mAppFrame.getRuntimeDataManager() != null){
            RuntimeDataManager runtimeDataManager =    mAppFrame.getRuntimeDataManager();
            runtimeDataManager.setLoginState(false);
            runtimeDataManager.setRzrqLoginState(false);
            runtimeDataManager.setRzrqXYLoginState(false);
            runtimeDataManager.setPTWeiTuoLoginState(false);
            runtimeDataManager.setLastWeiTuoLoginName(runtimeDataManager.getWeiLoginName());
            runtimeDataManager.setWeiTuoLoginName(null);
            runtimeDataManager.setIswtReload(true);
            if (mLoginStateChangeListener != null){
                mLoginStateChangeListener.onLoginStateChange(false);
            }
        }
        // Runs whether or not the runtime data was reset.
        TabUIManager uIManager = (TabUIManager) MiddlewareProxy.getUiManager();
        if (uIManager != null){
            uIManager.resetTab(6628);
        }
            }
        });
    }

    /**
     * H5获取登录状态
     */
    @JavascriptInterface
    public String getAppWeituoStatus(){
        if(!JsContractUtils.isUrlLegal(mParams.webview, mParams.hostUrl)){
            // The page gets null when the host check fails, otherwise the JSON built by
            // formLoginStr.
            return null;
        }
        return JsContractUtils.formLoginStr(mParams.context);
    }

    /**
     * H5调用跳转
     */
    @JavascriptInterface
    public void jumpPageFromOther(final String jsonStr) {
        Log.i(TAG, "jumpPageFromOther"+jsonStr);
        MiddlewareProxy.getHexin().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing and the jump both happen on the UI thread; callBackPageId is passed on
                // as the callback page of the jump.
                JsContractUtils.gotoFrameActionByJs(jsonStr, mParams.callBackPageId);
            }
        });
    }

    /**
     * H5界面返回reload上一页面
     */
    @JavascriptInterface
    public void goBackAction() {
        Log.i(TAG, "goBackAction");
        MiddlewareProxy.getHexin().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsContractUtils.goBackAction();
            }
        });
    }

    /**
     * 设置登录状态监听
     */
    public void setOnWeituoLoginStateChangeListener(WeituoLoginStateChangeListener listener) {
        mLoginStateChangeListener = listener;
    }

    /**
     * Public mutable holder kept by reference, so changes made after construction are seen by
     * later bridge calls.
     */
    public static class JsContractParams{
        public Context context;
        public WebView webview;
        public String hostUrl;
        public int callBackPageId;

        public JsContractParams(
                Context context, WebView webview, String hostUrl, int callBackPageId){
            this.context = context;
            this.webview = webview;
            this.hostUrl = hostUrl;
            this.callBackPageId = callBackPageId;
        }
    }

    /**
     * 接口路径
     */
    public static final String CONTRACT_NAME = "hexinAndroid";
}
