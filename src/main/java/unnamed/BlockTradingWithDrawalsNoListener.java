/*
 * Second button of the order-cancel confirmation dialog: it only closes the dialog, when one was
 * given, so no withdraw request is sent.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class BlockTradingWithDrawalsNoListener implements View.OnClickListener {
    final BlockTradingWithDrawalsCancelTask task;
    final Dialog dialog;

    BlockTradingWithDrawalsNoListener(BlockTradingWithDrawalsCancelTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
