/*
 * Confirm-button handler for the LOF withdrawal confirmation dialog: it sends the withdrawal for
 * the task's page through LOFWithDrawals, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

/**
 * LOF撤单：确认撤单
 */
class WithDrawalsConfirmListener implements View.OnClickListener {

    final LofWithDrawalsConfirmDialogTask task;

    final Dialog dialog;

    WithDrawalsConfirmListener(LofWithDrawalsConfirmDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The request goes out before the dismiss, using the page held by
        // LofWithDrawalsConfirmDialogTask.
        LOFWithDrawals.sendWithdrawRequest(task.page);
        dialog.dismiss();
    }
}
