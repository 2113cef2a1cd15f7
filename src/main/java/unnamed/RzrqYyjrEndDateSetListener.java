/*
 * Takes the date picked for the end of the RzrqZrtYyjrListQuery range, stores it as a compact and
 * a display string, and shows the display one in the end date field.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.RzrqZrtYyjrListQuery;

public class RzrqYyjrEndDateSetListener implements DatePickerDialog.OnDateSetListener {
	final RzrqZrtYyjrListQuery query;

	public RzrqYyjrEndDateSetListener(RzrqZrtYyjrListQuery query) {
		this.query = query;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The month comes from DatePicker zero-based and is passed to both formatters unchanged.
		RzrqZrtYyjrListQuery.setEndDateCompact(query, RzrqZrtYyjrListQuery.formatCompactDate(query, year, month, day));
		RzrqZrtYyjrListQuery.setEndDateDisplay(query, RzrqZrtYyjrListQuery.formatDisplayDate(query, year, month, day));
		RzrqZrtYyjrListQuery.getEndDateEdit(query).setText(RzrqZrtYyjrListQuery.getEndDateDisplay(query));
	}
}
