package com.evtanix.android.ui.listener;

/**
 * Told by the app frame when the app exits (the main activity is destroyed); registered through
 * AndroidAppFrame.addAppExitListener.
 */
public interface OnAppExitListener {

    /**
     * The app is exiting: release what the listener holds.
     */
    void onAppExit();
}
