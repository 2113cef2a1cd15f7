package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.plxd.BatchOrderTransaction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Confirm button of the batch order dialog: sends the batch buy or sell order, clears the form
 * and the limits, then closes the dialog.
 */
public class ConfirmOrderListener implements View.OnClickListener {
    final BatchOrderTransaction transaction;
    final Dialog dialog;

    public ConfirmOrderListener(BatchOrderTransaction transaction, Dialog dialog) {
        this.transaction = transaction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        transaction.submitButton.setClickable(true);
        if (transaction.buyMode) {
            MiddlewareProxy.request(2617, BatchOrderTransaction.BATCH_ORDER_BUY_PAGEID, transaction.getInstanceId(), null);
        } else {
            MiddlewareProxy.request(2618, BatchOrderTransaction.BATCH_ORDER_SALE_PAGEID, transaction.getInstanceId(), null);
        }
        transaction.clearStockData();
        transaction.clear(true);
        BatchOrderTransaction.resetLimits(transaction);
        transaction.currentStock = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
