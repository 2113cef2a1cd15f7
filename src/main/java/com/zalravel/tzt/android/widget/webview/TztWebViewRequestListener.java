package com.zalravel.tzt.android.widget.webview;

import java.util.Map;

/**
 * Gives the local web server the values that only the screen knows: signatures, certificate data
 * and locally kept values.
 */
public interface TztWebViewRequestListener {
	String getSignature(String original, String certType);

	Map<String, String> getSignatureAddParam(String certType);

	String getLocalData(String key);

	String getCertSN(String certType);

	String getCertDN(String certType);

	String getPubKey(String certType);
}
