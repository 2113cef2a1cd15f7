/*
 * Cancel-button handler for the SplitConfirmTask dialog: it only dismisses the dialog, skipping a
 * null one, so no request is sent.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class SplitConfirmNoListener implements View.OnClickListener {
    final SplitConfirmTask owner;
    final Dialog dialog;

    SplitConfirmNoListener(SplitConfirmTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
