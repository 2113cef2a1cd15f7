/*
 * Single button of the ShowQsDialogTask dialog: dismisses the dialog if there is one, which fires
 * the QsDismissListener set on it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class QsDismissOnClickListener implements View.OnClickListener {

    final ShowQsDialogTask task;
    final Dialog dialog;

    QsDismissOnClickListener(ShowQsDialogTask task, Dialog dialog) {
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
