/*
 * Cancel-button handler for the HbSplitConfirmTask dialog: it only dismisses the dialog, skipping
 * a null one, so no request is sent.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class HbSplitConfirmNoListener implements View.OnClickListener {
    final HbSplitConfirmTask owner;
    final Dialog dialog;

    HbSplitConfirmNoListener(HbSplitConfirmTask owner, Dialog dialog) {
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
