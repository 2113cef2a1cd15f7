/*
 * Cancel button of the dialog built by KfsjjDtConfirmDialogRunnable, which puts it on view
 * 2131559036; it closes the dialog given to its constructor.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class KfsjjDtCancelClickListener implements View.OnClickListener {
    final KfsjjDtConfirmDialogRunnable parent;
    final Dialog dialog;

    KfsjjDtCancelClickListener(KfsjjDtConfirmDialogRunnable runnable, Dialog dialog) {
        parent = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the dialog; no request is sent.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
