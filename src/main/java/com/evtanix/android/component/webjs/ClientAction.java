/*
 * Parses the page's action request. For the one known action, it looks up the fund account named
 * in exdata and starts an account analysis login for it with the current user id.
 * getReturnJsonObject and buildLoginZHFXReExdata build the reply shape. handlerOnActionCallBack
 * sends a reply to the page through a main-looper handler, so a callback that arrives on another
 * thread still answers on the UI thread. Unknown actions are ignored and get no reply.
 */
package com.evtanix.android.component.webjs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ZhfxLoginCallback;
import unnamed.ZhfxLoginManager;

/**
 * 网页请求客户端执行的动作 {"action": 动作, "exdata": {...}}，结果回调 {"action": 动作, "exdata": {...}}。
 * loginZHFXAccount：登录 exdata 中 zjzh 指定的资金账号的账户分析，exdata 回 {"result": "1" 成功 / "2" 失败, "msg": ""}
 */
public class ClientAction extends BaseJavaScriptInterface {

    private static final String KEY_ACTION = "action";

    private static final String KEY_EXDATA = "exdata";

    private static final String KEY_RESULT = "result";

    private static final String KEY_MSG = "msg";

    private static final String ACTION_LOGIN_ZHFX = "loginZHFXAccount";

    private static final int LOGIN_TYPE_VIP = 1;

    /**
     * Bound to the main looper when the object is built, so posted runnables run on the UI thread
     * whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onEventAction(WebView webView, String eventName, String eventContent) {
        super.onEventAction(webView, eventName, eventContent);
        if (webView == null || eventContent == null) {
            return;
        }
        String action;
        JSONObject exdata;
        try {
            JSONObject json = new JSONObject(eventContent);
            action = json.optString(KEY_ACTION);
            // optJSONObject gives null when exdata is missing or is not an object; the login
            // branch turns that null into an empty account name.
            exdata = json.optJSONObject(KEY_EXDATA);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (ACTION_LOGIN_ZHFX.equals(action)) {
            String zjzh = exdata == null ? "" : exdata.optString("zjzh");
            // The type argument is the literal 1. The lookup may give null when no account
            // matches, and that value is passed to the login manager as it is.
            BaseAccount account = WeituoAccountManager.getInstance().findAccountByNameAndType(zjzh, 1);
            ZhfxLoginManager.getInstance().handleLoginZhfxAccount(webView.getContext(), account,
                    MiddlewareProxy.getUserId(), LOGIN_TYPE_VIP, new ZhfxLoginCallback(this));
        }
    }

    /**
     * Wraps an action and its exdata in the {action, exdata} shape the page reads; a failed put is
     * only logged, which leaves a partial object.
     */
    public JSONObject getReturnJsonObject(String action, JSONObject exdata) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(KEY_ACTION, action);
            obj.put(KEY_EXDATA, exdata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public JSONObject buildLoginZHFXReExdata(String result, String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(KEY_RESULT, result);
            obj.put(KEY_MSG, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /** Answers the page on the main thread. */
    public void handlerOnActionCallBack(final JSONObject obj) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onActionCallBack(obj);
            }
        });
    }
}
