/*
 * Cancel-button handler for the HbMessageTask dialog: it only dismisses the dialog, skipping a
 * null one, and sends no request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class HbMessageNoListener implements View.OnClickListener {
    final HbMessageTask owner;
    final Dialog dialog;

    HbMessageNoListener(HbMessageTask owner, Dialog dialog) {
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
