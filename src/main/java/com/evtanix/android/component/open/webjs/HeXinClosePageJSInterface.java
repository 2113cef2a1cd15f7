/*
 * Closes the current page when the web side calls with a non-null URL, by posting an EQBackAction
 * to the GlobalHandler; the content is not read. The static instance follows the newest object and
 * is cleared on removal.
 */
package com.evtanix.android.component.open.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.GlobalHandler;
import com.evtanix.middleware.MiddlewareProxy;

public class HeXinClosePageJSInterface extends BaseJavaScriptInterface {

	private static HeXinClosePageJSInterface instance;

	public static HeXinClosePageJSInterface getInstance() {
		return instance;
	}

	public HeXinClosePageJSInterface() {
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
			closePage();
		}
	}
	
	private void closePage() {
		
		
		// Posting defers the back action instead of running it inside the JavaScript callback.
		GlobalHandler.post(new Runnable() {
			@Override
			public void run() {
				MiddlewareProxy.executorAction(new EQBackAction(1));
			}
		});
	}

	@Override
	public void onActionCallBack(Object object) {
		super.onActionCallBack(object);
	}

}
