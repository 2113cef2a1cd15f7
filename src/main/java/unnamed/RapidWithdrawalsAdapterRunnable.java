/*
 * Builds a spinner adapter over the captured strings, using the view's item layout, and stores it
 * on the JhlcRapidWithdrawals. It then reads the stored adapter back to set the standard dropdown
 * layout and to attach it to the spinner. The spinner therefore ends up with the same instance
 * that was stored.
 */
package unnamed;

import android.widget.ArrayAdapter;

import com.evtanix.android.weituo.component.jhlc.JhlcRapidWithdrawals;

public class RapidWithdrawalsAdapterRunnable implements Runnable {
    final String[] ss;
    final JhlcRapidWithdrawals withdrawals;

    public RapidWithdrawalsAdapterRunnable(JhlcRapidWithdrawals jhlcRapidWithdrawals,
            String[] strArr) {
        this.withdrawals = jhlcRapidWithdrawals;
        this.ss = strArr;
    }

    @Override // java.lang.Runnable
    public void run() {
        JhlcRapidWithdrawals.setSpinnerAdapter(
                withdrawals,
                new ArrayAdapter(
                        withdrawals.getContext(),
                        JhlcRapidWithdrawals.getItemLayout(withdrawals), ss));
        JhlcRapidWithdrawals.getSpinnerAdapter(withdrawals)
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        JhlcRapidWithdrawals.getSpinner(withdrawals)
                .setAdapter(JhlcRapidWithdrawals.getSpinnerAdapter(withdrawals));
    }
}
