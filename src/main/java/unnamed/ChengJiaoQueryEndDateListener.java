/*
 * Date picker callback that stores the chosen day as the query's end date and shows it in the date
 * panel's end-date field.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.ggqq.StockOptionChengJiaoQuery;

public class ChengJiaoQueryEndDateListener implements DatePickerDialog.OnDateSetListener {
	final StockOptionChengJiaoQuery query;

	public ChengJiaoQueryEndDateListener(
			StockOptionChengJiaoQuery query) {
		this.query = query;
	}

	@Override
	public void onDateSet(DatePicker view, int year,
			int month, int dayOfMonth) {
		// DatePickerDialog reports month zero-based, and it goes to formatDate unchanged. The
		// panel then shows the value read back through getEndDate.
		StockOptionChengJiaoQuery.setEndDate(query, StockOptionChengJiaoQuery
				.formatDate(query, year, month,
						dayOfMonth));
		StockOptionChengJiaoQuery.getDatePanel(
				query).setEndDateEt(
				StockOptionChengJiaoQuery.getEndDate(query));

	}

}
