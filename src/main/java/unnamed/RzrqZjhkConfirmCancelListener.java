/*
 * Cancel handler for the dialog built by RzrqZjhkConfirmDialogTask; it only dismisses that dialog
 * and sends no request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class RzrqZjhkConfirmCancelListener implements View.OnClickListener {

    final RzrqZjhkConfirmDialogTask task;
    final Dialog dialog;

    RzrqZjhkConfirmCancelListener(RzrqZjhkConfirmDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
