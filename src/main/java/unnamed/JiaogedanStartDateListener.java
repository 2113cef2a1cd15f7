/*
 * Stores a date picked in a dialog as the Jiaogedan start date, as display text and as a value,
 * and shows the text in the start date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqJiaogedan;

public class JiaogedanStartDateListener
		implements DatePickerDialog.OnDateSetListener {
	final GuoJinRzrqJiaogedan jiaogedan;
	  
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		GuoJinRzrqJiaogedan.setStartDateText(jiaogedan, GuoJinRzrqJiaogedan.buildDateText(jiaogedan, year, monthOfYear, dayOfMonth));
		GuoJinRzrqJiaogedan.setStartDateValue(this.jiaogedan, GuoJinRzrqJiaogedan.buildDateValue(jiaogedan, year, monthOfYear, dayOfMonth));
		// The view is set from the stored text, so it shows exactly what was saved. The month is
		// passed on zero-based, as the picker gives it.
		GuoJinRzrqJiaogedan.getStartDateView(this.jiaogedan).setText(GuoJinRzrqJiaogedan.getStartDateText(jiaogedan));
	}

	public JiaogedanStartDateListener(GuoJinRzrqJiaogedan jiaogedan) {
		this.jiaogedan = jiaogedan;
	}

}
