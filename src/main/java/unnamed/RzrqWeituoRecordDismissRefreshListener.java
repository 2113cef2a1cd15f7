/*
 * Dismiss listener that calls _request on the record when the dialog closes, but only if it was
 * built with refresh true. With false, closing the dialog does nothing further.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqWeituoRecord;

public class RzrqWeituoRecordDismissRefreshListener implements DialogInterface.OnDismissListener {
    final RzrqWeituoRecord record;
    final boolean refresh;

    public RzrqWeituoRecordDismissRefreshListener(RzrqWeituoRecord record, boolean refresh) {
        this.record = record;
        this.refresh = refresh;
    }

    @Override
    public void onDismiss(DialogInterface dialog2) {
        if (this.refresh) {
            this.record._request();
        }
    }
}
