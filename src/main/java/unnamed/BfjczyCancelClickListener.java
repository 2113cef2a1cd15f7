/*
 * Click handler for the cancel button that BfjczyConfirmDialogTask wires up; it only dismisses the
 * dialog it was built with and does nothing when that dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class BfjczyCancelClickListener implements android.view.View.OnClickListener {

    final BfjczyConfirmDialogTask dialogTask;
    final Dialog confirmDialog;

    BfjczyCancelClickListener(BfjczyConfirmDialogTask task, Dialog dialog) {
        dialogTask = task;
        confirmDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

}
