package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

/**
 * Re-enables the submit button that the confirm click disabled, then logs a statistics event. Runs
 * on every dismissal.
 */
public class TransactionDialogDismissListener2 implements DialogInterface.OnDismissListener {
    final UsTransaction transaction;

    public TransactionDialogDismissListener2(final UsTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        UsTransaction.access$getSubmitButton(transaction).setClickable(true);
        HexinCBASUtil.logEvent(2604, 1);
    }
}
