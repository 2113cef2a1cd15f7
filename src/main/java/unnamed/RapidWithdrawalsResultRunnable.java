package unnamed;

import com.evtanix.android.weituo.component.jhlc.JhlcRapidWithdrawals;

/**
 * When run, passes the captured data message to handleData on the running thread.
 */
public class RapidWithdrawalsResultRunnable implements Runnable {
    final DataMessage data;
    final JhlcRapidWithdrawals withdrawals;

    public RapidWithdrawalsResultRunnable(JhlcRapidWithdrawals jhlcRapidWithdrawals, DataMessage dataMessage) {
        this.withdrawals = jhlcRapidWithdrawals;
        this.data = dataMessage;
    }

    @Override // java.lang.Runnable
    public void run() {
        JhlcRapidWithdrawals.handleData(withdrawals, data);
    }
}
