/*
 * Confirm button of the retry dialog: has the task's WithDrawals send its request again, then
 * closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WithDrawals;

class ConfirmActionListener implements View.OnClickListener {

    final ShowRetryDialogTask task;
    final Dialog dialog;

    ConfirmActionListener(ShowRetryDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        task.withDrawals.sendRequest();
        // With a null dialog the request is still sent; only the dismissal is skipped.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
