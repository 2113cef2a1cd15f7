/*
 * Click handler for the confirm button that BfjczyConfirmDialogTask wires up; it runs the page
 * action the task captured, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.WeituoMicroloanbfjczy;

class BfjczyConfirmClickListener implements android.view.View.OnClickListener {

    final BfjczyConfirmDialogTask dialogTask;
    final Dialog confirmDialog;

    BfjczyConfirmClickListener(BfjczyConfirmDialogTask task, Dialog dialog) {
        dialogTask = task;
        confirmDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // performAction gets the page and action id stored in the task; the dismissal comes after
        // it, and a null dialog skips only that step.
        WeituoMicroloanbfjczy.performAction(dialogTask.dialogPage, dialogTask.dialogAction);
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

}
