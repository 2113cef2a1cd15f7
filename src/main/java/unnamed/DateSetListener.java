/*
 * Date picker callback that writes the chosen date, formatted as yyyy-MM-dd, into the given view
 * when that view is a TextView.
 */
package unnamed;

import com.evtanix.util.DateUtil;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evtanix.android.weituo.apply.CustomTimeSetting;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private final CustomTimeSetting setting;
    private final View view;

    public DateSetListener(CustomTimeSetting customTimeSetting, View view) {
        this.setting = customTimeSetting;
        this.view = view;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker reports the month as zero-based, and it is passed to transformDateFormat
        // unchanged.
        String date = DateUtil.transformDateFormat(year, month, day, "yyyy-MM-dd");
        // Views of other types get no text.
        if (view instanceof TextView) {
            ((TextView) view).setText(date);
        }
    }
}
