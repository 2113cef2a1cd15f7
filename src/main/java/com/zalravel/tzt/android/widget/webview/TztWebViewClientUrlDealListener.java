package com.zalravel.tzt.android.widget.webview;

import java.util.Map;

/**
 * The screen's handling of the actions a page asks for through its links. Each method returns true
 * when the screen took the action.
 */
public interface TztWebViewClientUrlDealListener {
	boolean OnLoadingUrl(String strUrl, Map<String, String> params);

	boolean OnActionCall(String strCall, Map<String, String> params);

	boolean OnReturenBack(Map<String, String> params);

	boolean OnLoad10060(String strUrl, Map<String, String> params);

	boolean OnLoad10061(String strUrl, Map<String, String> params);

	boolean OnActionPageType(int nPageType, String strParams, Map<String, String> params);

	boolean OnActionStock(String sStockCode, String sStockName);

	boolean OnFinishCurrentView();
}
