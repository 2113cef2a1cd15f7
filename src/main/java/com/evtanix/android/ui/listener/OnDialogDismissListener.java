package com.evtanix.android.ui.listener;

/**
 * Told when a page shown as a dialog is dismissed, with the id of that page.
 */
public interface OnDialogDismissListener {
    void onDismiss(int id);
}
