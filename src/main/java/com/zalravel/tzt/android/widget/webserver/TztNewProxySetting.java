package com.zalravel.tzt.android.widget.webserver;

import android.webkit.WebView;

/**
 * Points the web views' HTTP proxy at the local web server (host "" clears it). The proxy is the
 * process-wide one that the in-process HTTP stacks read from the system properties.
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
		return true;
	}
}
