/*
 * Dialog button listener for the capital message task that only closes the dialog the choice came
 * from.
 */
package unnamed;

import android.content.DialogInterface;

class CapitalMsgDismissOnClickListener implements DialogInterface.OnClickListener {
    final ChichangCapitalMessageDialogTask task;

    CapitalMsgDismissOnClickListener(ChichangCapitalMessageDialogTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
