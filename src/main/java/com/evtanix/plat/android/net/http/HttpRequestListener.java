package com.evtanix.plat.android.net.http;

/**
 * Callbacks of an HttpRequestProcessor request: progress, body received, failure and timeout.
 */
public interface HttpRequestListener {

	void onProgress(String msg);

	void onSuccess(byte[] data, String msg);

	void onError(Object descriptor, String msg);

	void onTimeout(Object descriptor, String msg);
}
