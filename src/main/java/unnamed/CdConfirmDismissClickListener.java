/*
 * Cancel button of the RzrqJcCd confirmation dialog: a click only closes the dialog, and a null
 * dialog reference makes it a no-op.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class CdConfirmDismissClickListener implements View.OnClickListener {
    final CdConfirmDialogTask task;
    final Dialog dialog;

    CdConfirmDismissClickListener(CdConfirmDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
