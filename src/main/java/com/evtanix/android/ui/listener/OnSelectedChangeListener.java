package com.evtanix.android.ui.listener;

/**
 * Told when the user or the code selects another button of a button bar.
 */
public interface OnSelectedChangeListener {

    void onSelectedChange(int lastIndex, int newIndex);

    /**
     * @param newId the data id of the button now selected
     */
    void onSelectedIdChange(int newId);
}
