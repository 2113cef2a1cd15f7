package com.evtanix.android.ui.listener;

/**
 * Told when the page in focus of a PageQueue shows or hides its head bar.
 */
public interface OnPageQueueHeadVisibleListener {

    void onVisibleChange(boolean visible);
}
