/*
 * Stores a date picked in a dialog as the Jiaogedan end date, as display text and as a value, and
 * shows the text in the end date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqJiaogedan;

public class JiaogedanEndDateListener
		implements DatePickerDialog.OnDateSetListener {
	final GuoJinRzrqJiaogedan jiaogedan;
	  
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		GuoJinRzrqJiaogedan.setEndDateText(jiaogedan, GuoJinRzrqJiaogedan.buildDateText(jiaogedan, year, monthOfYear, dayOfMonth));
		GuoJinRzrqJiaogedan.setEndDateValue(this.jiaogedan, GuoJinRzrqJiaogedan.buildDateValue(jiaogedan, year, monthOfYear, dayOfMonth));
		// The view is set from the stored text, so it shows exactly what was saved. The month is
		// passed on zero-based, as the picker gives it.
		GuoJinRzrqJiaogedan.getEndDateView(this.jiaogedan).setText(GuoJinRzrqJiaogedan.getEndDateText(jiaogedan));
	}

	public JiaogedanEndDateListener(GuoJinRzrqJiaogedan jiaogedan) {
		this.jiaogedan = jiaogedan;
	}

}
