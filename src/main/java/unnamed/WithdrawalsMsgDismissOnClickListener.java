/*
 * Click listener for the button of a withdrawals result dialog: it dismisses that dialog and does
 * nothing if it was built with a null one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class WithdrawalsMsgDismissOnClickListener implements View.OnClickListener {

    final WithDrawalsPageResultDialogTask task;
    final Dialog dialog;

    WithdrawalsMsgDismissOnClickListener(WithDrawalsPageResultDialogTask task, Dialog dialog) {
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
