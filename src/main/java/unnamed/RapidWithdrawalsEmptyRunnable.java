/*
 * Shows a fixed no-matching-records message on the withdrawals view. It then passes the view's
 * default data to handleData, so the empty case goes through the same handling path as real data.
 */
package unnamed;

import com.evtanix.android.weituo.component.jhlc.JhlcRapidWithdrawals;

public class RapidWithdrawalsEmptyRunnable implements Runnable {
    final JhlcRapidWithdrawals withdrawals;

    public RapidWithdrawalsEmptyRunnable(JhlcRapidWithdrawals jhlcRapidWithdrawals) {
        this.withdrawals = jhlcRapidWithdrawals;
    }

    @Override // java.lang.Runnable
    public void run() {
        JhlcRapidWithdrawals.showMessage(
                withdrawals, "没有查询到符合条件的记录");
        JhlcRapidWithdrawals.handleData(
                withdrawals, JhlcRapidWithdrawals.getDefaultData(withdrawals));
    }
}
