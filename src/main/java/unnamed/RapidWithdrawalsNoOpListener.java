/*
 * Dialog button listener that holds a JhlcRapidWithdrawals reference and does nothing on click,
 * leaving the dialog open.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.jhlc.JhlcRapidWithdrawals;

public class RapidWithdrawalsNoOpListener implements DialogInterface.OnClickListener {
    final JhlcRapidWithdrawals withdrawals;

    public RapidWithdrawalsNoOpListener(JhlcRapidWithdrawals jhlcRapidWithdrawals) {
        this.withdrawals = jhlcRapidWithdrawals;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {}
}
