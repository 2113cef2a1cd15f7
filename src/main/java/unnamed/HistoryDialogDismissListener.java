/*
 * Whenever the history query dialog is dismissed, writes a log event with code 2611 and the
 * current index of the query page held by the owning HistoryDialogRunnable.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoHistoryQuery;

/**
 * Listener that logs the closing of the history query dialog.
 */
class HistoryDialogDismissListener implements DialogInterface.OnDismissListener {

    final HistoryDialogRunnable parent;

    HistoryDialogDismissListener(HistoryDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        HexinCBASUtil.log(2611, WeituoHistoryQuery.getCurrentIndex(parent.query));
    }
}
