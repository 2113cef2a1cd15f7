package com.zalravel.tzt.android.widget.webview;

/**
 * Receives a value read from the page by TztWebView.getContent.
 */
public interface TztWebViewJavaScriptCallBack {
	void OnCallBack(Object pObjData);
}
