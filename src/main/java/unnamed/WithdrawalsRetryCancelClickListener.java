/*
 * Click listener that dismisses the dialog it was built with and keeps the retry dialog task next
 * to it; with a null dialog the click does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class WithdrawalsRetryCancelClickListener implements View.OnClickListener {

    final ShowRetryDialogTask task;
    final Dialog dialog;

    WithdrawalsRetryCancelClickListener(ShowRetryDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
