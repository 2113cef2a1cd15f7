package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Dismiss of the share-transfer trade page's error dialog: the holdings list is queried again and
 * the dismissal is recorded.
 */
public class TransactionZxqygzStockResetDismissListener implements DialogInterface.OnDismissListener {
    final TransactionZxqygzStock page;

    public TransactionZxqygzStockResetDismissListener(TransactionZxqygzStock page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        TransactionZxqygzStock.refreshPositionList(page);
        MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2682, 2);
    }
}
