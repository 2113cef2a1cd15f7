/*
 * Cancel button of the RzrqJcYxWeituo confirmation dialog: a click only closes the dialog, and a
 * null dialog makes it a no-op.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class YxConfirmDismissClickListener implements View.OnClickListener {
    final YxConfirmDialogTask task;
    final Dialog dialog;

    YxConfirmDismissClickListener(YxConfirmDialogTask task, Dialog dialog) {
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
