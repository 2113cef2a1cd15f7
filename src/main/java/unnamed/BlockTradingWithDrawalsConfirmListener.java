/*
 * Confirm button of the order-cancel dialog: it sends the withdraw request for the task's page and
 * then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.dzjy.BlockTradingWithDrawals;

class BlockTradingWithDrawalsConfirmListener implements View.OnClickListener {
    final BlockTradingWithDrawalsCancelTask task;
    final Dialog dialog;

    BlockTradingWithDrawalsConfirmListener(BlockTradingWithDrawalsCancelTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With a null dialog nothing is sent either, since the request sits inside the same check.
        if (dialog != null) {
            BlockTradingWithDrawals.sendWithdrawRequest(task.drawals);
            dialog.dismiss();
        }
    }
}
