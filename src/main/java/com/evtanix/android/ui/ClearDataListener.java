package com.evtanix.android.ui;

/**
 * A view whose shown data can be cleared, for instance when the stock it shows changes.
 */
public interface ClearDataListener {

    void clear();
}
