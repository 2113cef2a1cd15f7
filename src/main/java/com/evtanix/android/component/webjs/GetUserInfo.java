/*
 * Answers a page's request for the logged-in user's profile. With no user or no user id, it
 * replies with only code "0". Otherwise it replies with code "1" plus id, name, sid, mobile, email
 * and online time.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.app.UserInfo;

/**
 * 获取当前登录用户的信息
 */
public class GetUserInfo extends BaseJavaScriptInterface {
    private static final String USERID = "userid";
    private static final String USERNAME = "username";
    private static final String SID = "sid";
    private static final String CODE = "code";
    private static final String MOBILE = "mobile";
    private static final String EMAIL = "email";
    private static final String ONLINE = "online";
    private static final int CODE_SUCCESS = 1;
    private static final int CODE_ERROR = 0;


    @Override
    public void onEventAction(WebView webView, String eventName, String eventContent) {
        super.onEventAction(webView, eventName, eventContent);
        UserInfo info = MiddlewareProxy.getUserInfo();
        if (info == null || info.getUserId() == null) {
            //未拿到UserInfo信息
            onActionCallBack(getResponseJsonObj(null, CODE_ERROR));
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            // The code is written as a string, "1" here and "0" on failure. Any field whose getter
            // returns null is left out, because putting a null value removes the key.
            obj.put(CODE, CODE_SUCCESS + "");
            obj.put(USERID, info.getUserId());
            obj.put(USERNAME, info.getUserName());
            obj.put(SID, info.getSid());
            obj.put(MOBILE, info.getPhoneNum());
            obj.put(EMAIL, info.getUserEmail());
            obj.put(ONLINE, info.getOnLineTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onActionCallBack(obj);

    }


    /**
     * 返回只含code的JSON对象
     */
    protected JSONObject getResponseJsonObj(String sid, int code) {
        // The sid argument is never written; the object carries only the code.
        JSONObject obj = new JSONObject();
        try {
            obj.put(CODE, code + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
