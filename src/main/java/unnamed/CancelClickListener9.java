package unnamed;

import android.app.Dialog;
import android.view.View;

class CancelClickListener9 implements View.OnClickListener {
    final ConfirmDialogTask8 task;
    final Dialog dialog;

    CancelClickListener9(ConfirmDialogTask8 task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    /**
     * Cancel only closes the dialog; nothing is sent. A null dialog is ignored.
     */
    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
