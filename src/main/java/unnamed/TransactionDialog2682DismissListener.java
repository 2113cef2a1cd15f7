package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

/**
 * Logs a statistics event on every dismissal of the dialog, whichever way it is closed.
 */
public class TransactionDialog2682DismissListener implements DialogInterface.OnDismissListener {
    final UsTransaction transaction;

    public TransactionDialog2682DismissListener(final UsTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        HexinCBASUtil.logEvent(2682, 2);
    }
}
