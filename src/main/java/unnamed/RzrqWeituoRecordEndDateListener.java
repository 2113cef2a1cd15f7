/*
 * Date picker callback that formats the picked year, month and day through
 * RzrqWeituoRecord.formatDate. It stores the result as the record's end date and shows that stored
 * value in the end-date field.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.RzrqWeituoRecord;

public class RzrqWeituoRecordEndDateListener implements DatePickerDialog.OnDateSetListener {
    final RzrqWeituoRecord record;

    public RzrqWeituoRecordEndDateListener(RzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, so March arrives as 2. Any adjustment is left to
        // formatDate.
        RzrqWeituoRecord.setEndDate(this.record, RzrqWeituoRecord.formatDate(this.record, year, monthOfYear, dayOfMonth));
        RzrqWeituoRecord.getEndDateEdit(this.record).setText(RzrqWeituoRecord.getEndDate(this.record));
    }
}
