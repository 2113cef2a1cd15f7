/*
 * Closes the dialog given at construction when its button is tapped; with a null dialog the tap
 * does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class UsWithdrawalsResultDismissClickListener implements View.OnClickListener {

    final WithdrawalsResultDialogTask task;
    final Dialog dialog;

    UsWithdrawalsResultDismissClickListener(WithdrawalsResultDialogTask task, Dialog dialog) {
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
