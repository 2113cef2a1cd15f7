/*
 * Takes the date picked for the start of the RzrqZrtYyjrListQuery range, stores it as a compact
 * and a display string, and writes the display one into the start date field.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.RzrqZrtYyjrListQuery;

public class RzrqYyjrStartDateSetListener implements DatePickerDialog.OnDateSetListener {
	final RzrqZrtYyjrListQuery query;

	public RzrqYyjrStartDateSetListener(RzrqZrtYyjrListQuery query) {
		this.query = query;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The month comes from DatePicker zero-based and reaches both formatters unchanged.
		RzrqZrtYyjrListQuery.setStartDateCompact(query, RzrqZrtYyjrListQuery.formatCompactDate(query, year, month, day));
		RzrqZrtYyjrListQuery.setStartDateDisplay(query, RzrqZrtYyjrListQuery.formatDisplayDate(query, year, month, day));
		RzrqZrtYyjrListQuery.getStartDateEdit(query).setText(RzrqZrtYyjrListQuery.getStartDateDisplay(query));
	}
}
