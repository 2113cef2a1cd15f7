/*
 * Positive-button handler for the dialog built by HuaxinNoticeDialogRunnable; it dismisses the
 * dialog when one is given and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

class HuaxinNoticeDialogOkListener implements DialogInterface.OnClickListener {

    final HuaxinNoticeDialogRunnable parent;

    HuaxinNoticeDialogOkListener(HuaxinNoticeDialogRunnable runnable) {
        parent = runnable;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
