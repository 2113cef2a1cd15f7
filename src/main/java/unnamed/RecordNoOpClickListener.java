/*
 * Dialog button listener with an empty onClick; it keeps a reference to the record page but
 * changes nothing when the button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqWeituoRecord;

public class RecordNoOpClickListener implements DialogInterface.OnClickListener {
    final GuoJinRzrqWeituoRecord record;

    public RecordNoOpClickListener(GuoJinRzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
