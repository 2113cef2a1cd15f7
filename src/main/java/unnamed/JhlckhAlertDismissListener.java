/*
 * Closes whichever dialog delivered the button click.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Negative button: only closes the alert.
 */
class JhlckhAlertDismissListener implements DialogInterface.OnClickListener {

    final ShowAlertTask task;

    JhlckhAlertDismissListener(ShowAlertTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A null dialog interface is skipped, so such a click does nothing.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
