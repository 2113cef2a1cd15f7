/*
 * Lets a web page set its own title. The title from the content's JSON is passed to refreshTitle
 * when the WebView is a Browser. The static instance is handled as in the other interfaces.
 */
package com.evtanix.android.component.open.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class HeXinSetTitleJSInterface extends BaseJavaScriptInterface {

	private static HeXinSetTitleJSInterface instance;
	
	private final static String KEY_TITLE = "title";

	public static HeXinSetTitleJSInterface getInstance() {
		return instance;
	}

	public HeXinSetTitleJSInterface() {
		instance = this;
	}

	@Override
	public void onInterfaceRemoved() {
		super.onInterfaceRemoved();
		instance = null;
	}

	@Override
	public void onEventAction(WebView webview, String url, String content) {
		super.onEventAction(webview, url, content);
		instance = this;
		if (url != null) {
			setTitle(webview, content);
		}
	}
	
	private void setTitle(WebView webview, String content) {
		try {
			// A missing title gives "", which is skipped, and so is any WebView that is not a
			// Browser. Malformed JSON is only logged, so the title stays as it was.
			final String title = new JSONObject(content).optString(KEY_TITLE);
			if (!TextUtils.isEmpty(title) && webview instanceof Browser) {
				((Browser)webview).refreshTitle(title);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActionCallBack(Object object) {
		super.onActionCallBack(object);
	}

}
