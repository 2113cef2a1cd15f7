/*
 * Start-date counterpart of ZhongQianEndDateListener: it formats the picked date with the query's
 * formatDateOf and shows it in the start-date view. DatePickerDialog passes monthOfYear
 * zero-based, so March arrives as 2.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.yjdx.NewStockZhongQianQuery;

import java.util.Calendar;

public class ZhongQianStartDateListener implements DatePickerDialog.OnDateSetListener {
	final NewStockZhongQianQuery query;

	public ZhongQianStartDateListener(NewStockZhongQianQuery query) {
		this.query = query;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		String text = NewStockZhongQianQuery.formatDateOf(query, year, monthOfYear, dayOfMonth);
		NewStockZhongQianQuery.getStartDateView(query).setText(text);
		Calendar.getInstance().set(year, monthOfYear, dayOfMonth);
	}
}
