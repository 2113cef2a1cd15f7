/*
 * Handles the OK button of a MessageDialogTask dialog by dismissing the dialog it was given. A
 * null dialog makes the click do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class OkClickListener implements View.OnClickListener {
    final MessageDialogTask task;
    final Dialog dialog;

    OkClickListener(MessageDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
