/*
 * Shows an alert with the given title and message on the TransferToBank page, then resets the
 * transfer inputs and sends a fresh request from the same page.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.TransferToBank;

public class BankAlertRunnable implements Runnable {
    final TransferToBank bank;
    final String title;
    final String message;

    public BankAlertRunnable(TransferToBank bank, String t, String msg) {
        this.bank = bank;
        this.title = t;
        this.message = msg;
    }

    @Override
    public void run() {
        this.bank.showAlertDialog(this.title, this.message);
        TransferToBank.accessResetInputs(this.bank);
        this.bank.request();
    }
}
