/*
 * On any dismissal of the dialog, this listener sets the submit button clickable and logs event
 * 2604 with value 1.
 */
package unnamed;

import android.content.DialogInterface;
import com.evtanix.util.HexinCBASUtil;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

public class TransactionDialogDismissListener implements DialogInterface.OnDismissListener {
    final HkUsTransaction transaction;

    public TransactionDialogDismissListener(HkUsTransaction hkUsTransaction) {
        this.transaction = hkUsTransaction;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Running this in the dismiss listener means the button is re-enabled however the dialog
        // closes, including by cancel.
        HkUsTransaction.getSubmitButton(this.transaction).setClickable(true);
        HexinCBASUtil.log(2604, 1);
    }
}
