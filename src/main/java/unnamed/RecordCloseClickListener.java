/*
 * Dialog button listener with an empty onClick; it holds the record page but performs no action
 * when the button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqWeituoRecord;

public class RecordCloseClickListener implements DialogInterface.OnClickListener {
    final GuoJinRzrqWeituoRecord record;

    public RecordCloseClickListener(GuoJinRzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
