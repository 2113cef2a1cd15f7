/*
 * When the dialog it is attached to is dismissed, the US trade page's submit button becomes
 * clickable again and the dismissal is recorded through HexinCBASUtil with fixed codes.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class UsSubmitDialogDismissListener implements DialogInterface.OnDismissListener {
    final UsTransaction transaction;

    public UsSubmitDialogDismissListener(final UsTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // Re-enabling here covers every way the dialog closes, since Android calls
        // OnDismissListener after both dismiss and cancel.
        UsTransaction.getSubmitButton(transaction).setClickable(true);
        HexinCBASUtil.saveDialogDismissOperation(2604, 1);
    }
}
