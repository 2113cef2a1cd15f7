/*
 * Cancel button handler for the dialog built by FenHongConfirmDialogTask. It only dismisses the
 * dialog, skips a null one, and does not read the owning task.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/** Listener for cancel button click; dismisses dialog. */
class FenHongCancelClickListener implements View.OnClickListener {
    final Dialog dialog;
    final FenHongConfirmDialogTask owner;

    FenHongCancelClickListener(FenHongConfirmDialogTask task, Dialog d) {
        this.owner = task;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
