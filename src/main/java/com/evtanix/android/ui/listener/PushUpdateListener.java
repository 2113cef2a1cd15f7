package com.evtanix.android.ui.listener;

/**
 * Told when pushed data for the first page was updated.
 */
public interface PushUpdateListener {

    void notityPushUpdate();
}
