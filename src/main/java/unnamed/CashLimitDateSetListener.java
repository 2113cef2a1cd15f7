/*
 * Date-picker callback that passes the picked year, month and day to the owner's formatDateFor and
 * stores the resulting text through setDateFor.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.jhlc.JhlcCashLimitSet;

public class CashLimitDateSetListener implements DatePickerDialog.OnDateSetListener {
    final JhlcCashLimitSet owner;

    public CashLimitDateSetListener(JhlcCashLimitSet owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month arrives zero-based, as DatePicker supplies it, and is passed on unchanged.
        String dateText = JhlcCashLimitSet.formatDateFor(this.owner, year, month, day);
        JhlcCashLimitSet.setDateFor(this.owner, dateText);
    }
}
