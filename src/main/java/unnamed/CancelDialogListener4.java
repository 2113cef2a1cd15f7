package unnamed;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener4 implements View.OnClickListener {
    final ConfirmDialogTask4 owner;
    final Dialog dialog;

    CancelDialogListener4(ConfirmDialogTask4 owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Dismisses only; no request is sent, unlike ConfirmYesListener.
     */
    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
