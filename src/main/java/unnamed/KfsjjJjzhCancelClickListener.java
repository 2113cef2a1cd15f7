/*
 * Cancel button of the dialog from KfsjjJjzhConfirmDialogTask. It dismisses the dialog and sends
 * nothing, and a null dialog makes the click a no-op.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class KfsjjJjzhCancelClickListener implements View.OnClickListener {
    final KfsjjJjzhConfirmDialogTask task;
    final Dialog dialog;

    KfsjjJjzhCancelClickListener(KfsjjJjzhConfirmDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
