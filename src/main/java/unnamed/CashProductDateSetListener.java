/*
 * Date-picker callback that formats the picked year, month and day through the owner and stores
 * the text with setDate.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashProductDateSetListener implements DatePickerDialog.OnDateSetListener {
    final JhlcCashProductModification owner;

    public CashProductDateSetListener(JhlcCashProductModification owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker supplies a zero-based month, passed through unchanged, so any adjustment of
        // it is left to formatDate.
        String formattedDate = JhlcCashProductModification.formatDate(this.owner, year, month, dayOfMonth);
        JhlcCashProductModification.setDate(this.owner, formattedDate);
    }
}
