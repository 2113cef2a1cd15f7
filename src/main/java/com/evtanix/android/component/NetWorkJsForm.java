/*
 * Builds the JSON strings handed to the network hall web page, and answers login-state questions
 * for NetWorkJsContract. Each builder reads current values from the relogin manager, the user-info
 * manager and MiddlewareProxy on every call, and returns null if JSONObject throws. getLoginStr
 * combines isHqLogin and isLoginState into a status of 0, 1 or 2, and adds more fields at each
 * higher level. loginLevel is mutable state that the contract sets; nothing here reads it except
 * the getter.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.Log;

import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.business.TransAutoReloginManager;
import com.evtanix.util.business.WeituoUserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网上营业厅JS 参数构造
 */
public class NetWorkJsForm {

    /**
     * Starts at -1; NetWorkJsContract sets it to 0 when the page requests pagetype 0.
     */
    private int loginLevel = -1;
    private Context context;
    private static final String TAG = "NetWorkJsForm";
    public NetWorkJsForm(Context context) {
        this.context = context;
    }

    public int getLoginLevel() {
        return loginLevel;
    }

    public void setLoginLevel(int loginLevel) {
        this.loginLevel = loginLevel;
    }

    /**
     * Puts the account, password, index and jump parameter under the shared keys. Returns null if
     * a put fails.
     */
    public String formLoginInfoWithJump(String jumpPageStr) {
        JSONObject json = new JSONObject();
        try {
            String account = TransAutoReloginManager.getInstance(context).getWeiTuoAccount();
            String pwd = TransAutoReloginManager.getInstance(context).getWeiTuoPasswordJY();
            // The index is turned into a string so the page receives it as text.
            String yybIndex = String.valueOf(WeituoUserInfoManager.getInstance(context).getYybIndex());
            json.put(NetWorkJsContract.ACCOUNT_KEY, account);
            json.put(NetWorkJsContract.PWD_KEY, pwd);
            json.put(NetWorkJsContract.YYB_KEY, yybIndex);//营业部IP
            json.put(NetWorkJsContract.JUMP_KEY, jumpPageStr);//跳转页面参数
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json.toString();
    }

    public String formHqInfo(){
        JSONObject json = new JSONObject();
        try {
            // 行情 取手机号
            String hqUserName = null;
            // If there is no user info or no user id, hqUserName stays null. JSONObject.put with a
            // null value removes the key, so the result is then "{}".
            if (MiddlewareProxy.getUserInfo() != null
                    && MiddlewareProxy.getUserInfo().getUserid() != null) {
                hqUserName = MiddlewareProxy.getUserInfo().getUserid().trim();
            }
            json.put(NetWorkJsContract.PHONE_KEY, hqUserName);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } 
        return json.toString();
    }
    public String getLoginStr() {
        JSONObject json = new JSONObject();
        // 0 退出登陆状态
        // 1 行情登陆成功
        // 2 交易登陆成功
        int loginLen = 0;
        if (isHqLogin()) {
            if (isHqLogin() && !isLoginState()) {
                loginLen = 1;
            } else if (isLoginState()) {
                loginLen = 2;
            }
        }
        try {
            // The status is sent as a string, for example "2".
            json.put(NetWorkJsContract.LOGIN_KEY, loginLen + "");

            if (loginLen != 0) {
                if (loginLen == 1) {
                    // 行情 取手机号
                    String hqUserName = MiddlewareProxy.getUserInfo().getUserid()
                            .trim();
                    json.put(NetWorkJsContract.PHONE_KEY, hqUserName);
                } else if (loginLen == 2) {
                    // 行情
                    String hqUserName = MiddlewareProxy.getUserInfo().getUserid()
                            .trim();
                    json.put(NetWorkJsContract.PHONE_KEY, hqUserName);
                    // 获取交易账号
                    String account = TransAutoReloginManager.getInstance(context)
                            .getWeiTuoAccount();
                    // 账号
                    json.put(NetWorkJsContract.ACCOUNT_KEY, account);
                    // 获取交易密码
                    String pwd = TransAutoReloginManager.getInstance(context)
                            .getWeiTuoPasswordJY();
                    // 密码
                    json.put(NetWorkJsContract.PWD_KEY, pwd);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        Log.i(TAG, "getLoginStr");
        return json.toString();
    }

    public boolean isLoginState() {
        // Returns false when there is no runtime data manager, which in turn makes getLoginStr
        // report 0 or 1.
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            return MiddlewareProxy.getmRuntimeDataManager().isLoginState();
        }
        return false;
    }

    public boolean isHqLogin() {
        boolean result = false;
        UserInfo temp = MiddlewareProxy.getUserInfo();
        // A temporary user counts as not logged in.
        if (temp != null && !temp.isTemporary()) {
            result = true;
        }
        return result;
    }
}
