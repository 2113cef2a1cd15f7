/*
 * Handles the start date picked in a date picker. It stores the date on the page as display text
 * and as a request-format date, then shows the display text in the start-date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.jt.JinTongLSWeiTuoPage;

public class LsStartDateSetListener implements DatePickerDialog.OnDateSetListener {
	final JinTongLSWeiTuoPage page;

	public LsStartDateSetListener(JinTongLSWeiTuoPage page) {
		this.page = page;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int year, int monthofyear,
			int dayofmonth) {
		// The month argument from DatePicker is zero-based (January is 0) and is handed to both
		// formatters as is.
		JinTongLSWeiTuoPage.setStartDateText(page, JinTongLSWeiTuoPage.formatDisplayDate(page, year, monthofyear, dayofmonth));
		JinTongLSWeiTuoPage.setStartDate(page, JinTongLSWeiTuoPage.formatRequestDate(page, year, monthofyear, dayofmonth));
		JinTongLSWeiTuoPage.getStartDateView(page).setText(JinTongLSWeiTuoPage.getStartDateText(page));
	}
}
