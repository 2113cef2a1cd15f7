/*
 * Dismiss listener with the same effect as TransactionDialogLogDismissListener: on each dismissal
 * it logs the transaction's log id, read at that moment, with 0 through HexinCBASUtil.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class TransactionDialogLogDismissListenerAlt implements DialogInterface.OnDismissListener {
    final UsTransaction transaction;

    public TransactionDialogLogDismissListenerAlt(final UsTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        HexinCBASUtil.logEvent(UsTransaction.getLogId(transaction), 0);
    }
}
