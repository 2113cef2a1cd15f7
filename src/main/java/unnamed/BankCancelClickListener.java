/*
 * Cancels the transfer confirmation. It re-enables focus on the page's edit fields and dismisses
 * the confirm dialog without sending anything.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.TransferToBank;

public class BankCancelClickListener implements View.OnClickListener {
    final TransferToBank bank;

    public BankCancelClickListener(TransferToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onClick(View view) {
        TransferToBank.accessEnableEditFocus(this.bank);
        TransferToBank.getConfirmDialog(this.bank).dismiss();
    }
}
