/*
 * Cancel-button handler for the two-button dialog from LofConfirmDialogRunnable; it closes the
 * dialog and sends nothing, unlike the handler on the other button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class LofDialogDismissListener implements View.OnClickListener {
    final LofConfirmDialogRunnable parent;
    final Dialog dialog;

    LofDialogDismissListener(LofConfirmDialogRunnable runnable, Dialog dialog) {
        parent = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
