/*
 * Dismiss callback that holds a JhlcRapidWithdrawals reference and does nothing when the dialog
 * closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.jhlc.JhlcRapidWithdrawals;

public class RapidWithdrawalsDismissCallback implements DialogInterface.OnDismissListener {
    final JhlcRapidWithdrawals withdrawals;

    public RapidWithdrawalsDismissCallback(JhlcRapidWithdrawals jhlcRapidWithdrawals) {
        this.withdrawals = jhlcRapidWithdrawals;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {}
}
