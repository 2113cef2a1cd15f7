package unnamed;

import android.content.DialogInterface;

/**
 * Negative button: only closes the alert.
 */
class AlertDismissListener2 implements DialogInterface.OnClickListener {

    final ShowAlertTask task;

    AlertDismissListener2(ShowAlertTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
