/*
 * Date-picker callback of JhlcAppointmentWithdrawals. The picked date is formatted by the page's
 * formatDateOf and written back through setDateText.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.jhlc.JhlcAppointmentWithdrawals;

public class JhlcWithdrawalDateSetListener implements DatePickerDialog.OnDateSetListener {

    final JhlcAppointmentWithdrawals owner;

    public JhlcWithdrawalDateSetListener(JhlcAppointmentWithdrawals owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The month is passed on as Android's picker gives it (0 to 11), so formatDateOf receives
        // it unchanged.
        JhlcAppointmentWithdrawals.setDateText(this.owner, JhlcAppointmentWithdrawals.formatDateOf(this.owner, year, month, day));
    }
}
