package com.evtanix.android.ui.listener;

/**
 * Told when a browser page has loaded.
 */
public interface onBrowserLoadFinished {

    void onLoadFinished(String flag, String root);
}
