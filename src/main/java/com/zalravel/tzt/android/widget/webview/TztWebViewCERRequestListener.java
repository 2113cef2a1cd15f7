package com.zalravel.tzt.android.widget.webview;

import java.util.Map;

/**
 * The screen's handling of the certificate steps a page asks for: making the certificate request
 * (P10) and fetching the certificate.
 */
public interface TztWebViewCERRequestListener {
	void onCreateP10(int nCode, String strParams, Map<String, String> params);

	void onRequestCER(int nCode, String strParams, Map<String, String> params);
}
