/*
 * Fills TransferToBank with query results. The titles set the maximum amount that can be taken
 * out, and the first value, when present, becomes the user name.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.TransferToBank;

public class BankFillRunnable implements Runnable {
    final TransferToBank bank;
    final String[] titles;
    final String[] values;

    public BankFillRunnable(TransferToBank bank, String[] ts, String[] vs) {
        this.bank = bank;
        this.titles = ts;
        this.values = vs;
    }

    @Override
    public void run() {
        TransferToBank.accessSetMaxTakeOutMoney(this.bank, this.titles);
        // When values is null or empty, the name field falls back to the user account.
        if (this.values == null || this.values.length <= 0) {
            TransferToBank.getUserNameText(this.bank).setText(
                    TransferToBank.getUserAccount(this.bank));
        } else {
            TransferToBank.accessSetUserName(this.bank, this.values[0]);
        }
    }
}
