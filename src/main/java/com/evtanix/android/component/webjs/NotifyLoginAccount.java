/*
 * Reads an account and password sent by the page and submits a LoginAuthTask for them through the
 * middleware. The task gets a NotifyLoginCallbackListener that holds this interface and the
 * hosting login activity, if there is one.
 */
package com.evtanix.android.component.webjs;

import android.content.Context;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LoginAndRegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginAuthTask;
import unnamed.NotifyLoginCallbackListener;

/**
 * 网页（注册或找回密码后）通知客户端登录的账号 {"account": 账号, "password": 密码}：客户端以此账号登录，
 * 成功后关闭登录界面，失败时在登录界面提示
 */
public class NotifyLoginAccount extends BaseJavaScriptInterface {

    private static final String KEY_ACCOUNT = "account";

    private static final String KEY_PASSWORD = "password";

    @Override
    public void onEventAction(WebView webView, String eventName, String eventContent) {
        super.onEventAction(webView, eventName, eventContent);
        if (webView == null || eventContent == null) {
            return;
        }
        String account;
        String password;
        try {
            JSONObject json = new JSONObject(eventContent);
            account = json.optString(KEY_ACCOUNT, "");
            password = json.optString(KEY_PASSWORD, "");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Both fields must be non-empty; otherwise, as with bad JSON, nothing is submitted and the
        // page gets no reply.
        if (account.length() == 0 || password.length() == 0) {
            return;
        }
        Context context = webView.getContext();
        // A context that is not a LoginAndRegisterActivity passes null to the listener in place of
        // an activity.
        LoginAndRegisterActivity activity = context instanceof LoginAndRegisterActivity
                ? (LoginAndRegisterActivity) context : null;
        MiddlewareProxy.submitAuthNetWorkClientTask(
                new LoginAuthTask(account, password, new NotifyLoginCallbackListener(this, activity)));
    }
}
