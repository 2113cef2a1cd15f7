package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog. Any follow-up is left to the dialog's dismiss listener.
 */
class DismissOnClickListener3 implements View.OnClickListener {

    final ShowDialogTask5 task;
    final Dialog dialog;

    DismissOnClickListener3(ShowDialogTask5 task, Dialog dialog) {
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
