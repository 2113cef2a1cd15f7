/*
 * Date-set callback for the debt query's end date. It stores the picked date in two formats on the
 * owner and shows the display form in the end-date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.RzrqFinancingDebtQuery;

//结束日期
public class DebtQueryEndDateListener implements DatePickerDialog.OnDateSetListener {

	final RzrqFinancingDebtQuery owner;
	public DebtQueryEndDateListener(RzrqFinancingDebtQuery owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picker's zero-based monthOfYear is passed on unchanged. formatDate produces the
		// stored value and formatDisplayDate produces the shown text.
		RzrqFinancingDebtQuery.setEndDateValue(owner,RzrqFinancingDebtQuery.formatDate(owner,year,monthOfYear,dayOfMonth));

		RzrqFinancingDebtQuery.setEndDateText(owner,RzrqFinancingDebtQuery.formatDisplayDate(owner,year,monthOfYear,dayOfMonth));
		// The view is filled from the stored text, so what is shown always matches the owner's
		// field.
		RzrqFinancingDebtQuery.getEndDateView(owner).setText(RzrqFinancingDebtQuery.getEndDateText(owner));
	}
}
