/*
 * OK-button listener whose action depends on the code given at construction. Only code 3004 resets
 * the withdrawals input and then refreshes the query; any other code does nothing. The dialog is
 * never dismissed here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.jhlc.JhlcRapidWithdrawals;

public class RapidWithdrawalsOkListener implements DialogInterface.OnClickListener {
    final int i;
    final JhlcRapidWithdrawals withdrawals;

    public RapidWithdrawalsOkListener(JhlcRapidWithdrawals jhlcRapidWithdrawals, int i) {
        this.withdrawals = jhlcRapidWithdrawals;
        this.i = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // this.i is the constructor's code; the clicked button index, also named i, is ignored.
        if (this.i == 3004) {
            JhlcRapidWithdrawals.resetInput(withdrawals);
            JhlcRapidWithdrawals.refreshQuery(withdrawals);
        }
    }
}
