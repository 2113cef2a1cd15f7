/*
 * Listener that RePurChaseAllErrorDialogTask sets on the single button of its error dialog, so
 * pressing that button closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class RePurchaseMsgDismissListener implements View.OnClickListener {
    final RePurChaseAllErrorDialogTask task;
    final Dialog dialog;

    RePurchaseMsgDismissListener(RePurChaseAllErrorDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    /**
     * Only dismisses; a null dialog makes this a no-op.
     */
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }
}
