/*
 * Cancel-button handler for the LOF withdrawal confirmation dialog; it only dismisses the dialog,
 * so no withdrawal is sent.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * LOF撤单：取消撤单
 */
class WithDrawalsCancelListener implements View.OnClickListener {

    final LofWithDrawalsConfirmDialogTask task;

    final Dialog dialog;

    WithDrawalsCancelListener(LofWithDrawalsConfirmDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
    }
}
