/*
 * Stores the end date picked in a date dialog through the record page, and shows the stored value
 * in the end-date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqWeituoRecord;

public class RecordEndDateSetListener implements DatePickerDialog.OnDateSetListener {
    final GuoJinRzrqWeituoRecord record;

    public RecordEndDateSetListener(GuoJinRzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker passes the month 0-based, so formatDate receives 0 for January.
        GuoJinRzrqWeituoRecord.setEndDate(this.record, GuoJinRzrqWeituoRecord.formatDate(this.record, year, monthOfYear, dayOfMonth));
        GuoJinRzrqWeituoRecord.getEndDateView(this.record).setText(GuoJinRzrqWeituoRecord.getEndDate(this.record));
    }
}
