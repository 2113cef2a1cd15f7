/*
 * Dialog button handler that closes the dialog it is attached to and does nothing else; a null
 * dialog interface is ignored.
 */
package unnamed;

import android.content.DialogInterface;

class AlertCloseListener implements DialogInterface.OnClickListener {

    final ShowAlertTask task;

    AlertCloseListener(ShowAlertTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
