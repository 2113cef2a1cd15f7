/*
 * Negative-button handler for the dialog built by HuaxinConfirmDialogRunnable; it only dismisses
 * the dialog, and skips even that when the dialog is null.
 */
package unnamed;

import android.content.DialogInterface;

class HuaxinConfirmDialogCancelListener implements DialogInterface.OnClickListener {

    final HuaxinConfirmDialogRunnable parent;

    HuaxinConfirmDialogCancelListener(HuaxinConfirmDialogRunnable runnable) {
        parent = runnable;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
