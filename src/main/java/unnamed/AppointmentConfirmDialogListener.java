/*
 * Confirm button of the appointment dialog: it asks the stock-to-bank page to confirm, then closes
 * the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoAppointmenStockToBank;

public class AppointmentConfirmDialogListener implements View.OnClickListener {
    final WeituoAppointmenStockToBank bank;
    final AlertDialog dialog;

    public AppointmentConfirmDialogListener(WeituoAppointmenStockToBank bank, AlertDialog dialog) {
        this.bank = bank;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Confirming runs first, so if it throws, the dismiss below never runs and the dialog
        // stays open.
        bank.confirmAppointment();
        dialog.dismiss();
    }
}
