/*
 * Date-set callback for the debt query's start date. It keeps a value form and a display form of
 * the picked date on the owner and refreshes the start-date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.RzrqFinancingDebtQuery;

//开始日期
public class DebtQueryStartDateListener implements DatePickerDialog.OnDateSetListener {

	final RzrqFinancingDebtQuery owner;
	
	public DebtQueryStartDateListener(RzrqFinancingDebtQuery owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Year, zero-based month and day go unchanged into both formatters. Only the display form
		// reaches the view.
		RzrqFinancingDebtQuery.setStartDateValue(owner,RzrqFinancingDebtQuery.formatDate(owner,year,monthOfYear,dayOfMonth));
		RzrqFinancingDebtQuery.setStartDateText(owner,RzrqFinancingDebtQuery.formatDisplayDate(owner,year,monthOfYear,dayOfMonth));
		RzrqFinancingDebtQuery.getStartDateView(owner).setText(RzrqFinancingDebtQuery.getStartDateText(owner));
	}
}
