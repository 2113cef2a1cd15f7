/*
 * Handles the confirming button of the cancel dialog: it reports true with the task's stored
 * choice to the page, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class CancelDialogPositiveListener implements View.OnClickListener {
    final CancelDialogTask task;
    final Dialog dialog;

    CancelDialogPositiveListener(CancelDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.task.page.notifyDialogClick(true, this.task.choice);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }
}
