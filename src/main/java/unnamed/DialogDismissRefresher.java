/*
 * Requests the transaction's data again whenever the dialog it listens to is dismissed, however it
 * was closed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * DismissListener that requests data again when the dialog is closed.
 */
public class DialogDismissRefresher implements DialogInterface.OnDismissListener {

    final StockOptionTransaction transaction;

    public DialogDismissRefresher(StockOptionTransaction t) {
        this.transaction = t;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        StockOptionTransaction.requestData(transaction);
    }
}
