package com.evtanix.plat.android;

/**
 * A page component that keeps its state (list position, inputs) when the page is left, so it can be
 * shown again as it was.
 */
public interface ISavePageState {
    void savePageState();
}
