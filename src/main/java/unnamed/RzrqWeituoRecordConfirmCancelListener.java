/*
 * Click listener for the confirm dialog's cancel button. It only dismisses the dialog; it sends no
 * request and never reads its owner task.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class RzrqWeituoRecordConfirmCancelListener implements View.OnClickListener {
    final RzrqWeituoRecordConfirmDialogTask owner;
    final Dialog dialog;

    RzrqWeituoRecordConfirmCancelListener(RzrqWeituoRecordConfirmDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
