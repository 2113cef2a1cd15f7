/*
 * Returns the quote-server info string to the page, trimmed and with each CRLF pair replaced by
 * "_". For example, " a\r\nb " becomes "a_b".
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.RuntimeDataManager;

/**
 * 获取行情版本等信息。
 */
public class GetHangQingInfo extends BaseJavaScriptInterface {

    @Override
    public void onEventAction(WebView webview, String eventName, String eventContent) {
        super.onEventAction(webview, eventName, eventContent);
        String result = "";
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (mRuntimeDataManager != null) {
            result = mRuntimeDataManager.getHqServerInfo();
        }
        // Null covers both a missing runtime data manager and missing info. In that case a network
        // request is fired and this call still answers with "".
        if (result == null) {
            new HangqingServerInfoNetwork().requestHQServerInfo();
            result = "";
        } else {
            result = result.trim();
            result = result.replaceAll("\r\n", "_");
        }
        onActionCallBack(result);
    }
}
