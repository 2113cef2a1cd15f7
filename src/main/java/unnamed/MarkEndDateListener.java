package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.RzrqFinancingMark;

//结束日期
public class MarkEndDateListener implements DatePickerDialog.OnDateSetListener {
	/**
	 * Date-set callback for the mark screen's end date. It stores the value and display forms of
	 * the picked date and shows the display form in the end-date view.
	 */
	final RzrqFinancingMark mark;

	public MarkEndDateListener(RzrqFinancingMark mark) {
		this.mark = mark;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		RzrqFinancingMark.setEndDateValue(mark, RzrqFinancingMark.formatDate(mark, year, monthOfYear, dayOfMonth));

		// The view is set from the stored display text, so the shown date matches the mark's
		// field.
		RzrqFinancingMark.setEndDateText(mark, RzrqFinancingMark.formatDisplayDate(mark, year, monthOfYear, dayOfMonth));
        RzrqFinancingMark.getEndDateView(mark).setText(RzrqFinancingMark.getEndDateText(mark));
	}
}
