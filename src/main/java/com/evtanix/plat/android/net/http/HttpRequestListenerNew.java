package com.evtanix.plat.android.net.http;

/**
 * Implements each HttpRequestListener callback with an empty body, plus a three-argument onSuccess
 * that also does nothing, so a subclass overrides only what it needs.
 */
public class HttpRequestListenerNew implements HttpRequestListener {
	@Override
	public void onProgress(String msg) {

	}
	@Override
	public void onError(Object descriptor, String msg) {

	}
	@Override
	public void onSuccess(byte[] data, String msg) {
	}
	public void onSuccess(byte[] data, String charset, String uri){
	}
	@Override
	public void onTimeout(Object descriptor, String msg) {

	}
}
