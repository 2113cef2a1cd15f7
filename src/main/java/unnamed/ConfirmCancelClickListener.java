package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button for ShowConfirmDialogRunnable2. It only dismisses and sends no action.
 */
class ConfirmCancelClickListener implements View.OnClickListener {
    final ShowConfirmDialogRunnable2 owner;
    final Dialog dialog;

    ConfirmCancelClickListener(ShowConfirmDialogRunnable2 owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
