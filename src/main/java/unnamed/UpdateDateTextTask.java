/*
 * Runnable that copies the owner's current balance into its balance view; the balance is read when
 * run executes, not when the task is created.
 */
package unnamed;

import com.evtanix.android.weituo.jhlc.JhlcAppointmentWithdrawals;

public class UpdateDateTextTask implements Runnable {

    final JhlcAppointmentWithdrawals owner;

    public UpdateDateTextTask(JhlcAppointmentWithdrawals owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        JhlcAppointmentWithdrawals.getBalanceView(this.owner).setText(JhlcAppointmentWithdrawals.getBalance(this.owner));
    }
}
