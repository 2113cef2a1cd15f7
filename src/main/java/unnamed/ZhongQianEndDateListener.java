/*
 * Date-picker callback for the end date of a NewStockZhongQianQuery. It formats the picked year,
 * month and day with the query's formatDateOf and writes the text into its end-date view.
 * DatePickerDialog passes monthOfYear zero-based.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.yjdx.NewStockZhongQianQuery;

public class ZhongQianEndDateListener implements DatePickerDialog.OnDateSetListener {
	final NewStockZhongQianQuery query;

	public ZhongQianEndDateListener(NewStockZhongQianQuery query) {
		this.query = query;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		String text = NewStockZhongQianQuery.formatDateOf(query, year, monthOfYear, dayOfMonth);
		NewStockZhongQianQuery.getEndDateView(query).setText(text);
	}
}
