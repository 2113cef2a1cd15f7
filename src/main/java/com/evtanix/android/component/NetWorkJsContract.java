/*
 * Handles calls coming from a web page's JS for the network hall. Login and state queries go to a
 * NetWorkJsForm. jumpPageFromOther only navigates when the app is not logged in and the given JSON
 * has pagetype 0. In that case it sets the form's login level to 0 and jumps to frame 2602,
 * carrying a page id read from a string resource. appWeituoLogout logs out through the relogin
 * manager, sends a request, and resets every login flag in the runtime data manager. The public
 * key constants are shared with NetWorkJsForm, which uses them as JSON field names.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.Log;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.JSONTools;
import com.evtanix.util.business.TransAutoReloginManager;

import java.util.Map;

import org.json.JSONException;

/**
 * 网上营业厅JS 接口 内容实现接口
 */
public class NetWorkJsContract {
    private static final String TAG = "NetWorkJsContract";
    
    /**
     * JSON key read by jumpPageFromOther; only the value 0 leads to navigation.
     */
    public static final String PAGE_TYPE = "pagetype";
    public static final String LOGIN_STATUS_JS = "OnWeituoStatusProcessListener";
    
    public static final String LOGIN_INFO_JS = "OnLoginProcessListener";
    public static final String HQ_INFO_JS = "OnPhoneInfoBack";
    public static final String INTERFACE_NAME = "demo";
    /**
     * These key constants name the JSON fields written by NetWorkJsForm.
     */
    public static final String ACCOUNT_KEY = "lg_account";
    public static final String JUMP_KEY = "jumpDom";
    public static final String LOGIN_KEY = "lg_status";
    public static final String PHONE_KEY = "mb_phone";
    public static final String PWD_KEY = "lg_tradepwd";
    public static final String YYB_KEY = "yyb_ip";
    private Context context;
    private NetWorkJsForm networkJsForm;

    public NetWorkJsContract(NetWorkJsForm form) {
        // The context is the UI manager's current activity, captured at construction;
        // appWeituoLogout uses it.
        context = MiddlewareProxy.getUiManager().getActivity();
        this.networkJsForm = form;
    }

    public String jumpPageFromOther(String jsonStr) {
        // When the user is already logged in, or the input is null or empty, nothing happens and
        // null is returned.
        if (!networkJsForm.isLoginState() && jsonStr != null && !"".equals(jsonStr)) {
            Log.i(TAG, "jumpPageFromOther" + jsonStr);
            Map<String, String> map = null;
            try {
                // A parse failure leaves map null, and the next check then turns the call into a
                // no-op.
                map = JSONTools.parseJSONObj(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For example, {"pagetype":"0"} navigates while {"pagetype":"1"} does nothing. A
            // non-numeric value makes Integer.parseInt throw.
            if (map != null && map.size() != 0 && map.get(PAGE_TYPE) != null
                    && Integer.parseInt(map.get(PAGE_TYPE)) == 0) {
                networkJsForm.setLoginLevel(0);
                EQGotoFrameAction fa = new EQGotoFrameAction(0, 2602);
                // The target page id is stored as a string resource and parsed to an int here.
                int orginNetWorkHallPageId = Integer.parseInt(MiddlewareProxy
                        .getHexin().getResources()
                        .getString(R.string.network_hall_page));                
                EQGotoParam p = new EQGotoParam(5, orginNetWorkHallPageId);
                fa.setGotoFrameId(2602);
                fa.setParam(p);
                AbstractUIManager mUiManager = MiddlewareProxy.getUiManager();
                if (mUiManager != null) {
                    mUiManager.gotoFrame(fa);
                }

            }

        }
        // Always returns null, whether or not it navigated.
        return null;
    }

    public void appWeituoLogout() {
        TransAutoReloginManager.getInstance(context).transLogout();
        // The request is sent after the local logout, and before the runtime flags are cleared.
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
        EQAppFrame eqAppFrame = AppEntryHolder.getEQAppFrame();
        if (null != eqAppFrame) {
            RuntimeDataManager dataManager = eqAppFrame.getRuntimeDataManager();
            if (null != dataManager) {
                // 设置登陆状态为原始未登录状态，没有登录
                dataManager.setLoginState(false);
                dataManager.setRzrqLoginState(false);
                dataManager.setRzrqXYLoginState(false);
                dataManager.setPTWeiTuoLoginState(false);
                // The current login name is copied to the "last" slot before it is set to null, so
                // it is not lost.
                dataManager.setLastWeiTuoLoginName(dataManager.getWeiLoginName());
                dataManager.setWeiTuoLoginName(null);
            }
        }
    }
    public String getAppWeituoStatus() {
        Log.i(TAG, "getAppWeituoStatus()");
        // Delegates to the form, so the page gets the same status JSON that getLoginStr builds.
        return networkJsForm.getLoginStr();
    }

}
