/*
 * Resets the order form: it re-enables submit and sends a reset request, which differs between buy
 * mode and sell mode. It then clears the stock data and form, forgets the current stock and closes
 * any open confirm dialog.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;
import com.evtanix.middleware.MiddlewareProxy;

public class OrderResetClickListener implements android.view.View.OnClickListener {
    final TransactionOld transaction;

    public OrderResetClickListener(TransactionOld tx) {
        this.transaction = tx;
    }

    @Override
    public void onClick(View v) {
        transaction.submitButton.setClickable(true);
        if (transaction.buyMode) {
            MiddlewareProxy.request(2617, 1820, transaction.getInstanceId(), "reqctrl=2001\nctrlcount=1\nctrlid_0=36641\nctrlvalue_0=1");
        } else {
            MiddlewareProxy.request(2618, 1821, transaction.getInstanceId(), "reqctrl=4626");
        }
        transaction.clearStockData();

        transaction.clear(true);
        // Cleared after clear(true), so the form reset runs before the stock is dropped.
        transaction.currentStock = null;
        if (TransactionOld.getConfirmDialog(transaction) != null) {
            TransactionOld.getConfirmDialog(transaction).dismiss();
        }
    }
}
