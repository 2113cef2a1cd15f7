/*
 * Cancel-button handler for ShowOptionDialogRunnable's dialog. It only dismisses the dialog and
 * sends no request, skipping the call when the dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class OptionDismissClickListener implements View.OnClickListener {
    final ShowOptionDialogRunnable owner;
    final Dialog dialog;

    OptionDismissClickListener(final ShowOptionDialogRunnable owner,
                               final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
