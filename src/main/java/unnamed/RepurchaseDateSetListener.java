/*
 * Stores a picked date on the buy page in two formats and shows the display form in the end-date
 * view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.bjhg.RePurChaseBuyPage;

public class RepurchaseDateSetListener implements DatePickerDialog.OnDateSetListener{
	final RePurChaseBuyPage page;
	public RepurchaseDateSetListener(RePurChaseBuyPage page){
		this.page=page;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear arrives zero-based from DatePicker and is passed to both formatters
		// unchanged.
		RePurChaseBuyPage.setSelectedDate(page, RePurChaseBuyPage.formatCompactDateFor(page, year, monthOfYear, dayOfMonth));
		RePurChaseBuyPage.setDisplayDate(page, RePurChaseBuyPage.formatDisplayDateFor(page, year, monthOfYear, dayOfMonth));
		// Reads back the display date that was just stored, so it must follow the setter.
		RePurChaseBuyPage.getEndDateView(page).setText(RePurChaseBuyPage.getDisplayDate(page));
	}

}
