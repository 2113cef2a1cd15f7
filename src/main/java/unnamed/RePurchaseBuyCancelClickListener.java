/*
 * Cancel button of the ConfirmDialogTask dialog. Unlike the confirm listener, it leaves the page's
 * code and amount fields as they are.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class RePurchaseBuyCancelClickListener implements View.OnClickListener {
    final ConfirmDialogTask task;
    final Dialog dialog;

    RePurchaseBuyCancelClickListener(ConfirmDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog without notifying the page or sending anything.
     */
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }
}
