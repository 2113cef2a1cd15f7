package com.evtanix.android.service;

/**
 * Told when MyTechDataManager's list of technical-indicator models changes.
 */
public interface OnModelListChangedListener {

	void onModelListChanged();
}
