/*
 * Keeps the dialog passed in at construction so a click can close it; a null dialog makes the
 * click do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button for LoginForSpecialConfirmDialogRunnable. It only dismisses and sends no action.
 */
class ConfirmCancelClickListener implements View.OnClickListener {
    final LoginForSpecialConfirmDialogRunnable owner;
    /**
     * The dialog this button belongs to; it may be null.
     */
    final Dialog dialog;

    ConfirmCancelClickListener(LoginForSpecialConfirmDialogRunnable owner, Dialog dialog) {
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
