/*
 * Date-picker callback that builds a date string from the chosen year, month and day with DateUtil
 * and shows it in the given text view.
 */
package unnamed;

import com.evtanix.util.DateUtil;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evtanix.android.weituo.view.WTTimeSetView;

public class TimeSetDateListener implements DatePickerDialog.OnDateSetListener {
	
	final WTTimeSetView timeSetView;
	final TextView textView;
	
	public TimeSetDateListener(WTTimeSetView timeSetView, TextView textView) {
		this.timeSetView = timeSetView;
		this.textView = textView;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear comes from DatePickerDialog as zero-based and is passed on unchanged.
		String dateString = DateUtil.buildDateStr(year, monthOfYear, dayOfMonth);
		textView.setText(dateString);
	}

}
