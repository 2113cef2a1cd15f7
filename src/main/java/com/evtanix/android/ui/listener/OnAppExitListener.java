package com.evtanix.android.ui.listener;

/**
 * Told when the application exits.
 */
public interface OnAppExitListener {

    void onAppExit();
}
