/*
 * Handles the end date picked in a date picker. It stores the date on the page twice, as display
 * text and in request format, and then copies the display text into the end-date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.jt.JinTongLSWeiTuoPage;

public class LsEndDateSetListener implements DatePickerDialog.OnDateSetListener {
	final JinTongLSWeiTuoPage page;

	public LsEndDateSetListener(JinTongLSWeiTuoPage page) {
		this.page = page;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int year, int monthofyear,
			int dayofmonth) {
		// DatePicker passes a zero-based month (January is 0), and the formatters receive it
		// unchanged.
		JinTongLSWeiTuoPage.setEndDateText(page, JinTongLSWeiTuoPage.formatDisplayDate(page, year, monthofyear, dayofmonth));
		JinTongLSWeiTuoPage.setEndDate(page, JinTongLSWeiTuoPage.formatRequestDate(page, year, monthofyear, dayofmonth));
		JinTongLSWeiTuoPage.getEndDateView(page).setText(JinTongLSWeiTuoPage.getEndDateText(page));
	}
}
