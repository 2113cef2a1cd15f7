/*
 * Cancel button of the dialog built by JjphywConfirmDialogTask, which puts it on btn_right; it
 * closes the dialog passed to its constructor.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class JjphywCancelDialogListener implements View.OnClickListener {
    final JjphywConfirmDialogTask owner;
    final Dialog dialog;

    JjphywCancelDialogListener(JjphywConfirmDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Dismisses only; no request is sent, unlike ConfirmYesListener.
     */
    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
