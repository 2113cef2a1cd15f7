/*
 * Button handler for the single-button withdrawals notice: it closes the dialog when one was
 * given, and the dialog's dismiss listener then does any list refresh.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class BlockTradingWithDrawalsCloseListener implements View.OnClickListener {
    final BlockTradingWithDrawalsDialogTask task;
    final Dialog dialog;

    BlockTradingWithDrawalsCloseListener(BlockTradingWithDrawalsDialogTask task, Dialog dialog) {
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
