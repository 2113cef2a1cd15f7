/*
 * Runnable that hands a captured data message to JhlcRapidWithdrawals.handleData, so the result is
 * applied on whatever thread runs it.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.jhlc.JhlcRapidWithdrawals;

public class RapidWithdrawalsResultRunnable implements Runnable {
    final StuffBaseStruct data;
    final JhlcRapidWithdrawals withdrawals;

    public RapidWithdrawalsResultRunnable(JhlcRapidWithdrawals jhlcRapidWithdrawals, StuffBaseStruct dataMessage) {
        this.withdrawals = jhlcRapidWithdrawals;
        this.data = dataMessage;
    }

    @Override // java.lang.Runnable
    public void run() {
        JhlcRapidWithdrawals.handleData(withdrawals, data);
    }
}
