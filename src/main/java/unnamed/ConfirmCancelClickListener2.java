package unnamed;

import android.app.Dialog;
import android.view.View;

class ConfirmCancelClickListener2 implements View.OnClickListener {
    final ConfirmDialogRunnable2 parent;
    final Dialog dialog;

    ConfirmCancelClickListener2(ConfirmDialogRunnable2 runnable, Dialog dialog) {
        parent = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the dialog; no request is sent.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
