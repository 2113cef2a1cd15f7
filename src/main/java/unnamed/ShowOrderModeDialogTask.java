/*
 * Shows a single-choice dialog of the transaction's order mode names with the current index
 * preselected. A pick goes to the choice listener, which stores it and closes the dialog; the
 * negative button goes to the cancel listener.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Runnable that shows the market-price order mode selection dialog.
 */
public class ShowOrderModeDialogTask implements Runnable {

    final StockOptionTransaction transaction;

    public ShowOrderModeDialogTask(StockOptionTransaction t) {
        this.transaction = t;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(transaction.getContext());
        builder.setTitle("市价委托方式");
        // The names array and the current index come from the same transaction, because the
        // listener later uses which as an index into that array.
        builder.setSingleChoiceItems(
            StockOptionTransaction.getOrderModeNames(transaction),
            StockOptionTransaction.getOrderModeIndex(transaction),
            new OrderModeChoiceListener(this)
        );
        builder.setNegativeButton("取消", new OrderModeCancelListener(this));
        builder.show();
    }
}
