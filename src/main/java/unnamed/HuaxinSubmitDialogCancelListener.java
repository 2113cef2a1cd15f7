/*
 * Negative-button handler for the dialog built by HuaxinSubmitDialogRunnable; it only dismisses
 * the dialog, and skips even that when the dialog is null.
 */
package unnamed;

import android.content.DialogInterface;

class HuaxinSubmitDialogCancelListener implements DialogInterface.OnClickListener {

    final HuaxinSubmitDialogRunnable parent;

    HuaxinSubmitDialogCancelListener(HuaxinSubmitDialogRunnable runnable) {
        parent = runnable;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
