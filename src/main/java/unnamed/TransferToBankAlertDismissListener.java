/*
 * Closes the dialog it was given when the view is clicked, and does nothing else.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.TransferToBank;

public class TransferToBankAlertDismissListener implements View.OnClickListener {
    final TransferToBank bank;
    final Dialog dialog;

    public TransferToBankAlertDismissListener(TransferToBank bank, Dialog dialog) {
        this.bank = bank;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog must not be null, because it is dismissed without a check.
        this.dialog.dismiss();
    }
}
