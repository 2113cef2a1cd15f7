package unnamed;

import android.app.Dialog;
import android.view.View;

class CancelClickListener3 implements View.OnClickListener {
    final ConfirmDialogTask task;
    final Dialog dialog;

    CancelClickListener3(ConfirmDialogTask task, Dialog dialog) {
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
