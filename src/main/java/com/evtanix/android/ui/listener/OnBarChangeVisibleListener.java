package com.evtanix.android.ui.listener;

/**
 * Told when a page of a ViewScroller shows or hides its head bar.
 */
public interface OnBarChangeVisibleListener {

    void onBarVisible(boolean visible);
}
