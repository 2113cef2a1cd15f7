package com.evtanix.bull.outinterface;

/**
 * Told when the loading of the start bundles has ended, or why it could not run.
 */
public interface OnInitBundleLoaderListener {

    void onBundleLoaderError(String message);

    void onBundlesLoaderFinish();
}
