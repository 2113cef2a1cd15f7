/*
 * Cancel-button handler for the ZhDialogTask dialog: it only dismisses the dialog, skipping a null
 * one, so no request is sent.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ZhDialogNoListener implements View.OnClickListener {
    final ZhDialogTask owner;
    final Dialog dialog;

    ZhDialogNoListener(ZhDialogTask owner, Dialog dialog) {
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
