/*
 * Copies the view's info text into its info view only when that text is neither null nor empty.
 * Only in that case is the captured message s considered for display.
 */
package unnamed;

import com.evtanix.android.weituo.component.jhlc.JhlcRapidWithdrawals;

public class RapidWithdrawalsTextRunnable implements Runnable {
    final JhlcRapidWithdrawals withdrawals;
    final String s;

    public RapidWithdrawalsTextRunnable(JhlcRapidWithdrawals jhlcRapidWithdrawals, String str) {
        this.withdrawals = jhlcRapidWithdrawals;
        this.s = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (JhlcRapidWithdrawals.getInfoText(withdrawals) != null
                && !"".equals(JhlcRapidWithdrawals.getInfoText(withdrawals))) {
            JhlcRapidWithdrawals.getInfoView(withdrawals)
                    .setText(JhlcRapidWithdrawals.getInfoText(withdrawals));
            // s is shown unless it is null or equals "0" once every line break is removed; for
            // example "0\n" is suppressed and "10" is shown.
            if (s != null && !s.replaceAll("\n", "").equals("0")) {
                JhlcRapidWithdrawals.showMessage(withdrawals, s);
            }
        }
    }
}
