package unnamed;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener7 implements View.OnClickListener {
    final ShowDialogTask4 task;
    final Dialog dialog;

    DialogDismissListener7(ShowDialogTask4 task, Dialog dialog) {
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
