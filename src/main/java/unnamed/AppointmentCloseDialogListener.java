/*
 * Click handler for a button of the page's appointment dialog, built with the page and the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoAppointmenStockToBank;

public class AppointmentCloseDialogListener implements View.OnClickListener {
    final WeituoAppointmenStockToBank bank;
    /**
     * Fixed at construction, so each dialog needs its own listener instance.
     */
    final AlertDialog dialog;

    public AppointmentCloseDialogListener(WeituoAppointmenStockToBank bank, AlertDialog dialog) {
        this.bank = bank;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog without confirming; no appointment call is made.
        dialog.dismiss();
    }
}
