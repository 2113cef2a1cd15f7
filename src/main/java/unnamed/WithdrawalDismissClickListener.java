/*
 * Dialog click handler for JhlcAppointmentWithdrawals whose only effect is dismissing the dialog,
 * whatever button index arrives; nothing is sent.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcAppointmentWithdrawals;

public class WithdrawalDismissClickListener implements DialogInterface.OnClickListener {
    final JhlcAppointmentWithdrawals owner;

    public WithdrawalDismissClickListener(JhlcAppointmentWithdrawals withdrawals) {
        this.owner = withdrawals;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
