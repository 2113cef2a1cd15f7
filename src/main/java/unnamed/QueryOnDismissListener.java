package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WithDrawals;

/**
 * Logs page event 2683 with the selected row each time the retry dialog closes.
 */
class QueryOnDismissListener implements DialogInterface.OnDismissListener {

    final ShowRetryDialogTask task;

    QueryOnDismissListener(ShowRetryDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface temp) {
        HexinCBASUtil.logPageEvent(
                2683,
                WithDrawals.getSelectedIndex(task.withDrawals));
    }
}
