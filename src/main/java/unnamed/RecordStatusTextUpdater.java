/*
 * Copies the record page's status text into its status view. Page types -1 and 3 are skipped, and
 * for them the view is left as it was.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqWeituoRecord;

public class RecordStatusTextUpdater implements Runnable {
    final GuoJinRzrqWeituoRecord record;

    public RecordStatusTextUpdater(GuoJinRzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        if (GuoJinRzrqWeituoRecord.getPageType(record) != -1 && GuoJinRzrqWeituoRecord.getPageType(record) != 3) {
            GuoJinRzrqWeituoRecord.getStatusView(record).setText(GuoJinRzrqWeituoRecord.getStatusText(record));
        }
    }
}
