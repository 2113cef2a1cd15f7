package com.zalravel.tzt.android.widget.webserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Points the web views' HTTP proxy at the local web server (host "" clears it). The proxy goes
 * into the process's proxy properties, and the web view's own proxy-change receivers, registered
 * in the application's package record, are told so that they read it again.
 */
public class TztNewProxySetting {

	public TztNewProxySetting() {
	}

	public static boolean setProxy(WebView webView, String host, int port) {
		if (host == null || host.length() <= 0) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		} else {
			System.setProperty("http.proxyHost", host);
			System.setProperty("http.proxyPort", Integer.toString(port));
		}
		Context appContext = webView.getContext().getApplicationContext();
		try {
			Field loadedApkField = Class.forName("android.app.Application").getField("mLoadedApk");
			Object loadedApk = loadedApkField.get(appContext);
			Field receiversField = Class.forName("android.app.LoadedApk").getDeclaredField("mReceivers");
			receiversField.setAccessible(true);
			Map<?, ?> receivers = (Map<?, ?>) receiversField.get(loadedApk);
			for (Object receiverMap : receivers.values()) {
				for (Object receiver : ((Map<?, ?>) receiverMap).keySet()) {
					if (receiver.getClass().getName().contains("ProxyChangeListener")) {
						((BroadcastReceiver) receiver).onReceive(appContext, new Intent(Proxy.PROXY_CHANGE_ACTION));
					}
				}
			}
			return true;
		} catch (Exception e) {
			Log.w("TztNewProxySetting", "setProxy: " + e);
			return false;
		}
	}
}
