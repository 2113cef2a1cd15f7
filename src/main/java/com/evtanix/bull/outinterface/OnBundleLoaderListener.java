package com.evtanix.bull.outinterface;

/**
 * Told, for each bundle loaded at start, whether it loaded (error codes: 2 init failed, 3 exception).
 */
public interface OnBundleLoaderListener {

    void onBundleLoaderSucc(String packageName);

    void onBundleLoaderError(String packageName, int errorCode);
}
