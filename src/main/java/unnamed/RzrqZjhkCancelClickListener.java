/*
 * Click listener for the ShowConfirmDialogTask3 dialog that only dismisses it; unlike the OK
 * listener, it sends no request and posts no handler message.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class RzrqZjhkCancelClickListener implements android.view.View.OnClickListener {

    final ShowConfirmDialogTask3 task;
    final Dialog dialog;

    RzrqZjhkCancelClickListener(ShowConfirmDialogTask3 task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
