/*
 * Cancel button handler for the withdrawal confirmation dialog; it only dismisses the dialog given
 * at construction, and does nothing when that dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class CancelButtonListener implements View.OnClickListener {

    final WithdrawalsConfirmTask task;
    final Dialog dialog;

    CancelButtonListener(WithdrawalsConfirmTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
