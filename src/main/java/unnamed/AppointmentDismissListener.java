/*
 * Dismiss callback that clears the loaded flag on its JhlcAppointmentWithdrawals owner whenever
 * the dialog it is registered on is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcAppointmentWithdrawals;

public class AppointmentDismissListener implements DialogInterface.OnDismissListener {

    final JhlcAppointmentWithdrawals owner;

    public AppointmentDismissListener(JhlcAppointmentWithdrawals owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        JhlcAppointmentWithdrawals.setLoaded(this.owner, false);
    }
}
