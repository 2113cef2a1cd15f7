/*
 * Saves the page's message text as a stock diary entry for the logged-in user: a null WebView or
 * blank message is ignored, and the raw message goes unparsed to StockDiaryManager.saveStockDiary
 * with the trimmed user id.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.LogUtils;
import unnamed.StockDiaryManager;
import com.evtanix.app.UserInfo;

public class HXAddNotificationJSInterface extends BaseJavaScriptInterface {

	@Override
	public void onEventAction(WebView webView, String event, String message) {
		super.onEventAction(webView, event, message);
		LogUtils.logInfo("HXAddNotificationJSInterface", "onEventAction message=" + message);
		if (webView == null || message == null || "".equals(message.trim())) {
			return;
		}

		UserInfo info = MiddlewareProxy.getUserInfo();
		if (info != null && info.getUserId() != null) {
			StockDiaryManager.saveStockDiary(message, info.getUserId().trim());
		} else {
			LogUtils.logError("HXAddNotificationJSInterface", " UserInfo is null");
		}

	}
}
