package com.evtanix.android.ui.listener;

/**
 * Told by the app frame when the main activity pauses; registered through
 * AndroidAppFrame.addHexinPauseListener.
 */
public interface OnHexinPauseListener {

    /**
     * The main activity has paused.
     */
    void onHexinPause();
}
