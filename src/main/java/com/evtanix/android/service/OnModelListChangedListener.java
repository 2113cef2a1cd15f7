package com.evtanix.android.service;

/**
 * Registered with MyTechDataManager; told when the lists of the user's techs change.
 */
public interface OnModelListChangedListener {
    void onModelListChanged();
}
