/*
 * Dismiss callback for JhlcCashContractMaintain dialogs with an empty body, so closing the dialog
 * starts no further work.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashContractMaintain;

public class CashContractDismissListener implements DialogInterface.OnDismissListener {
    final JhlcCashContractMaintain owner;

    public CashContractDismissListener(JhlcCashContractMaintain owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
