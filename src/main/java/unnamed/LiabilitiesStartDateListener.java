/*
 * Stores a date picked in a dialog as the liabilities start date, as display text and as a value,
 * and shows the text in the start date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqLiabilities;

public class LiabilitiesStartDateListener
		implements DatePickerDialog.OnDateSetListener {
	final GuoJinRzrqLiabilities liabilities;

	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		GuoJinRzrqLiabilities.setStartDateText(liabilities, GuoJinRzrqLiabilities.buildDateText(this.liabilities, year, monthOfYear, dayOfMonth));
		GuoJinRzrqLiabilities.setStartDateValue(liabilities, GuoJinRzrqLiabilities.buildDateValue(this.liabilities, year, monthOfYear, dayOfMonth));
		// The view is set from the stored text, so it shows exactly what was saved. The month is
		// passed on zero-based, as the picker gives it.
		GuoJinRzrqLiabilities.getStartDateView(liabilities).setText(GuoJinRzrqLiabilities.getStartDateText(liabilities));
	}

	public LiabilitiesStartDateListener(GuoJinRzrqLiabilities liabilities) {
		this.liabilities = liabilities;
	}

}
