/*
 * Closes the dialog, sends message 6 to the stock-to-bank page's handler, then starts the page's
 * request client if the page has one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoAppointmenStockToBank;

public class AppointmentConfirmRequestListener implements View.OnClickListener {
    final WeituoAppointmenStockToBank bank;
    final Dialog dialog;

    public AppointmentConfirmRequestListener(WeituoAppointmenStockToBank bank, Dialog dialog) {
        this.bank = bank;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // sendEmptyMessage only queues message 6, so the request below starts without waiting for
        // it to be handled.
        WeituoAppointmenStockToBank.getHandler(bank).sendEmptyMessage(6);
        // With a null client no request is sent, but the dialog still closes and message 6 is
        // still sent.
        if (WeituoAppointmenStockToBank.getRequestClient(bank) != null) {
            WeituoAppointmenStockToBank.getRequestClient(bank).request();
        }
    }
}
