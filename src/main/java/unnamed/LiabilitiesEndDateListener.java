/*
 * Stores a date picked in a dialog as the liabilities end date, as display text and as a value,
 * and shows the text in the end date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqLiabilities;

public class LiabilitiesEndDateListener
		implements DatePickerDialog.OnDateSetListener {
	final GuoJinRzrqLiabilities liabilities;

	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		GuoJinRzrqLiabilities.setEndDateText(liabilities, GuoJinRzrqLiabilities.buildDateText(liabilities, year, monthOfYear, dayOfMonth));
		GuoJinRzrqLiabilities.setEndDateValue(liabilities, GuoJinRzrqLiabilities.buildDateValue(this.liabilities, year, monthOfYear, dayOfMonth));
		// The view is set from the stored text, so it shows exactly what was saved. The month is
		// passed on zero-based, as the picker gives it.
		GuoJinRzrqLiabilities.getEndDateView(liabilities).setText(GuoJinRzrqLiabilities.getEndDateText(liabilities));
	}

	public LiabilitiesEndDateListener(GuoJinRzrqLiabilities gjrlliabilities) {
		this.liabilities = gjrlliabilities;
	}

}
