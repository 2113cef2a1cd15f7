/*
 * Shows a message dialog on the record page with type 0 and one fixed string resource, looked up
 * when run executes.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqWeituoRecord;

public class RecordMessageShower implements Runnable {
    final GuoJinRzrqWeituoRecord record;

    public RecordMessageShower(GuoJinRzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        this.record.showMsgDialog(0, record.getResources().getString(2131167550));
    }
}
