package unnamed;

import android.content.DialogInterface;
import android.widget.Button;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Dismiss of the share-transfer trade page's order confirmation: the order button takes taps
 * again and the dismissal is recorded.
 */
public class TransactionZxqygzStockDismissListener implements DialogInterface.OnDismissListener {
    final TransactionZxqygzStock page;

    public TransactionZxqygzStockDismissListener(TransactionZxqygzStock page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Button confirmButton = TransactionZxqygzStock.getConfirmButton(page);
        if (confirmButton != null) {
            confirmButton.setClickable(true);
        }
        MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2604, 1);
    }
}
