/*
 * Answers failure at once when there is no current account or no web view. Otherwise it starts the
 * account analysis login with a SocketLoginListener that holds this interface and the account.
 * startLoadUserData builds a YKLoadUserDataClient whose main-looper SocketUploadHandler carries
 * the result back to the page.
 */
package com.evtanix.android.component.webjs;

import android.os.Looper;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.android.weituo.ykfx.YKLoadUserDataClient;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SocketLoginListener;
import unnamed.SocketUploadHandler;
import unnamed.ZhfxLoginManager;

/**
 * 网页请求上传当前交易账户的持仓数据（盈亏分析）：先登录该账户的账户分析（ZhfxLoginManager，VIP 类型 1），
 * 登录后以 4601 请求加载用户数据（YKLoadUserDataClient）；结果回 {"code": "1" 成功 / "0" 失败}。
 * 账户取自运行数据中的当前账户，与 GetWTInfo 相同。
 */
public class SocketCCDataUpload extends BaseJavaScriptInterface {

    private static final String CODE = "code";
    private static final int CODE_ERROR = 0;
    private static final int LOGIN_TYPE_VIP = 1;

    @Override
    public void onEventAction(WebView webView, String eventName, String eventContent) {
        super.onEventAction(webView, eventName, eventContent);
        BaseAccount account = null;
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            account = runtimeDataManager.getCurrentAccount();
        }
        // The account and the web view are checked together, and either failure gives the same
        // reply {"code": "0"}.
        if (account == null || webView == null) {
            onActionCallBack(getResponseJsonObj(null, CODE_ERROR));
            return;
        }
        ZhfxLoginManager.getInstance().handleLoginZhfxAccount(webView.getContext(), account,
                MiddlewareProxy.getUserId(), LOGIN_TYPE_VIP, new SocketLoginListener(this, account));
    }

    /**
     * 以 functionId 请求加载该账户的用户数据，结果经 SocketUploadHandler 回给网页；没有账户时直接回失败
     */
    public void startLoadUserData(YKAccount job, int functionId) {
        if (job == null) {
            onActionCallBack(getResponseJsonObj(null, CODE_ERROR));
            return;
        }
        YKLoadUserDataClient client = new YKLoadUserDataClient();
        // The handler is set before the request is sent, so the client's answer comes through the
        // main looper.
        client.setHandler(new SocketUploadHandler(this, Looper.getMainLooper()));
        client.request(job, functionId);
    }

    public JSONObject getResponseJsonObj(String jsModule, int responseCode) {
        JSONObject obj = new JSONObject();
        try {
            // responseCode is stored as text, e.g. 0 gives {"code": "0"}; jsModule is not written
            // into the reply.
            obj.put(CODE, "" + responseCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
