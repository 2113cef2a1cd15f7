/*
 * View click handler that dismisses the dialog captured at creation; when that dialog is null the
 * click does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.jhlc.JhlcAppointmentWithdrawals;

public class WithdrawalDialogCloseClickListener implements View.OnClickListener {
    final JhlcAppointmentWithdrawals owner;
    final Dialog targetDialog;

    public WithdrawalDialogCloseClickListener(JhlcAppointmentWithdrawals owner, Dialog targetDialog) {
        this.owner = owner;
        this.targetDialog = targetDialog;
    }

    @Override
    public void onClick(View v) {
        if (targetDialog != null) {
            targetDialog.dismiss();
        }
    }
}
