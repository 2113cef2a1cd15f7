/*
 * Dismiss hook for the ShowQsDialogTask dialog. After action 3008 or 3009, and only when the list
 * has an adapter, it has WithDrawalsQs refresh.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WithDrawalsQs;

class QsDismissListener implements DialogInterface.OnDismissListener {

    final ShowQsDialogTask task;

    QsDismissListener(ShowQsDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if ((3008 == task.actionType
                || 3009 == task.actionType)
                && task.withDrawalsQs.getSimpleListAdapter() != null
                ) {
            int length = task.withDrawalsQs.getSimpleListAdapter().getCount();
            // With more than one row it only refreshes. With one row or none it refreshes and also
            // has WithDrawalsQs notify its data change.
            if (length > 1) {
                task.withDrawalsQs.refreshRequest();
            } else {
                task.withDrawalsQs.refreshRequest();
                WithDrawalsQs.callNotifyDataChanged(task.withDrawalsQs);
            }
        }
    }
}
