/*
 * Dismiss listener for a dialog on the record page. When it is built with refreshOnDismiss set,
 * every dismissal asks the page to refresh; otherwise dismissal has no effect.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqWeituoRecord;

public class RecordDismissListener implements DialogInterface.OnDismissListener {
    final GuoJinRzrqWeituoRecord record;
    final boolean refreshOnDismiss;

    public RecordDismissListener(GuoJinRzrqWeituoRecord record, boolean refreshOnDismiss) {
        this.record = record;
        this.refreshOnDismiss = refreshOnDismiss;

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.refreshOnDismiss) {
            GuoJinRzrqWeituoRecord.requestRefresh(record);
        }

    }
}
