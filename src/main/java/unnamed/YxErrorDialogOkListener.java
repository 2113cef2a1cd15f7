/*
 * Positive button of the error alert: it closes the alert, skipping the call when the dialog is
 * null.
 */
package unnamed;

import android.content.DialogInterface;

class YxErrorDialogOkListener implements DialogInterface.OnClickListener {
    final YxErrorDialogTask task;

    YxErrorDialogOkListener(YxErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
