/*
 * Handles the risk tip dialog's confirm button. It compares the owning task's confirm type with
 * the transaction's open and close confirm types, runs the matching confirmation, then dismisses
 * the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Confirm button of the confirm dialog.
 */
class ConfirmButtonListener implements View.OnClickListener {

    final StockOptionRiskTipDialogTask owner;
    final Dialog dialog;

    ConfirmButtonListener(StockOptionRiskTipDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If the type matches neither, no confirmation runs, but the dialog is still dismissed.
        if (StockOptionTransaction.getConfirmType(owner.outer) == StockOptionTransaction.getOpenConfirmType(owner.outer.owner)) {
            StockOptionTransaction.confirmOpen(owner.outer.owner);
        } else if (StockOptionTransaction.getConfirmType(owner.outer) == StockOptionTransaction.getCloseConfirmType(owner.outer.owner)) {
            StockOptionTransaction.confirmClose(owner.outer.owner);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
