/*
 * The cancel button only dismisses the dialog it was clicked on; nothing is sent and the owning
 * task is not called.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button of the order mode dialog.
 */
class OrderModeCancelListener implements DialogInterface.OnClickListener {

    final ShowOrderModeDialogTask owner;

    OrderModeCancelListener(ShowOrderModeDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
