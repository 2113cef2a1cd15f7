/*
 * Stores the start date picked in a date dialog. The page formats year, month (0-based from
 * DatePicker) and day, keeps the result as its start date, and the start-date view shows it.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqWeituoRecord;

public class RecordStartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final GuoJinRzrqWeituoRecord record;

    public RecordStartDateSetListener(GuoJinRzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        GuoJinRzrqWeituoRecord.setStartDate(record, GuoJinRzrqWeituoRecord.formatDate(record, year, month, dayOfMonth));
        GuoJinRzrqWeituoRecord.getStartDateView(record).setText(GuoJinRzrqWeituoRecord.getStartDate(record));
    }
}
