/*
 * Replays the view's last stored data through handleData when run; if nothing has been stored yet,
 * it does nothing.
 */
package unnamed;

import com.evtanix.android.weituo.component.jhlc.JhlcRapidWithdrawals;

public class RapidWithdrawalsRunnable implements Runnable {
    final JhlcRapidWithdrawals withdrawals;

    public RapidWithdrawalsRunnable(JhlcRapidWithdrawals jhlcRapidWithdrawals) {
        this.withdrawals = jhlcRapidWithdrawals;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (JhlcRapidWithdrawals.getLastData(withdrawals) != null) {
            JhlcRapidWithdrawals.handleData(withdrawals, JhlcRapidWithdrawals.getLastData(withdrawals));
        }
    }
}
