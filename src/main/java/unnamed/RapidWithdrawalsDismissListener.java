/*
 * Dialog button listener that only dismisses the dialog; onClick never uses the held
 * JhlcRapidWithdrawals reference.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.jhlc.JhlcRapidWithdrawals;

public class RapidWithdrawalsDismissListener implements DialogInterface.OnClickListener {
    final JhlcRapidWithdrawals withdrawals;

    public RapidWithdrawalsDismissListener(JhlcRapidWithdrawals jhlcRapidWithdrawals) {
        this.withdrawals = jhlcRapidWithdrawals;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
