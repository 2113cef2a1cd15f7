/*
 * Date picker callback that formats the picked year, month and day with
 * RzrqWeituoRecord.formatDate and saves the result as the record's start date. It then writes that
 * value into the start-date field.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.RzrqWeituoRecord;

public class RzrqWeituoRecordStartDateListener implements DatePickerDialog.OnDateSetListener {
    final RzrqWeituoRecord record;

    public RzrqWeituoRecordStartDateListener(RzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Storing before displaying means the field shows exactly what getStartDate returns, which
        // keeps the field and the stored date in step.
        RzrqWeituoRecord.setStartDate(this.record, RzrqWeituoRecord.formatDate(this.record, year, monthOfYear, dayOfMonth));
        RzrqWeituoRecord.getStartDateEdit(this.record).setText(RzrqWeituoRecord.getStartDate(this.record));
    }
}
