/*
 * Shows a toast asked for by a web page: the JSON message must hold type and msg, and only type
 * "toast" shows msg through ToastWindow on the application instance with 2000 and 1 as its
 * arguments; other types do nothing.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.plat.android.HexinApplication;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtils;
import unnamed.ToastWindow;

public class HXBrowserDialog extends BaseJavaScriptInterface {

	private static final String TYPE_TOAST = "toast";

	private static final String TYPE = "type";
	private static final String MSG = "msg";

	@Override
	public void onEventAction(WebView webView, String event, String message) {
		super.onEventAction(webView, event, message);
		LogUtils.logInfo("HXBrowserDialog", "onEventAction message=" + message);
		if (webView == null || event == null || message == null) {
			return;
		}
		try {
			JSONObject jsobj = new JSONObject(message);
			// getString throws when type or msg is missing, so a message lacking either shows
			// nothing and the error is only printed.
			String type = jsobj.getString(TYPE);
			String msg = jsobj.getString(MSG);
			if (TYPE_TOAST.equals(type)) {
				if (msg != null) {
					ToastWindow.makeToast(HexinApplication.getInstance(), msg, 2000, 1).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
