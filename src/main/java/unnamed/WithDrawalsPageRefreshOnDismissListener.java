/*
 * Runs when the result dialog closes and reads the task's action type and page at that moment, so
 * the reload follows whichever action produced the message.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WithDrawals;

class WithDrawalsPageRefreshOnDismissListener implements DialogInterface.OnDismissListener {

    final WithDrawalsPageResultDialogTask task;

    WithDrawalsPageRefreshOnDismissListener(WithDrawalsPageResultDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only actions 3008 and 3009 reload, and only while the list adapter exists.
        if ((3008 == task.actionType
                || 3009 == task.actionType)
                && WithDrawals.getAdapter(task.withDrawals) != null
                ) {
            // Any other action type, such as 3010, closes without a reload.
            task.withDrawals.refreshRequest();
        }
    }
}
