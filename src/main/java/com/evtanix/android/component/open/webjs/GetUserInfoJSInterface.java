/*
 * Answers a page's user-info request with a login status, a phone number and a qsId read from a
 * string resource. Both event variants only pass their arguments to the base class and then reply
 * the same way.
 */
package com.evtanix.android.component.open.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoJSInterface extends BaseJavaScriptInterface {

    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String LOGIN_STATUS = "loginStatus";
    public static final String QS_ID = "qsId";

    @Override
    public void onEventAction(WebView webview, String url, String content) {
        super.onEventAction(webview, url, content);
        handleRequest();
    }

    @Override
    public void onEventAction(WebView webview, String url, String content, String params) {
        super.onEventAction(webview, url, content, params);
        handleRequest();
    }

    @Override
    public void onActionCallBack(Object object) {
        super.onActionCallBack(object);
    }

    private void handleRequest() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        String userName = userInfo.getUserName();
        String qsId = AppUtil.getContext().getString(R.string.wd_refresh_qs_code);
        boolean isTemporary = false;
        // loginStatus is true only for a non-temporary user. For a temporary user it is false and
        // phoneNumber is an empty string, so a user name is reported only for a non-temporary
        // account.
        if (!userInfo.isTemporary()) {
            isTemporary = true;
        } else {
            userName = "";
        }

        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put(LOGIN_STATUS, isTemporary);
            object.put(PHONE_NUMBER, userName);
            object.put(QS_ID, qsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onActionCallBack(object);
    }
}
