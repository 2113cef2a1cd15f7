/*
 * Button handler for the FirstPageAlertTask dialog. It dismisses the dialog, which must be
 * non-null, and does not use the owner task.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class FirstPageAlertClickListener implements View.OnClickListener {
    final Dialog dialog;
    final FirstPageAlertTask owner;

    FirstPageAlertClickListener(FirstPageAlertTask task, Dialog d) {
        this.owner = task;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
