package com.evtanix.android.ui.listener;

/**
 * Told when an HXDialog is dismissed.
 */
public interface OnDialogDismissListener {

    /**
     * @param id the id of the dismissed dialog
     */
    void onDismiss(int id);
}
