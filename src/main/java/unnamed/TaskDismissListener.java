/*
 * Dismiss listener that refreshes the task's RePurChaseCeDanPage whenever the message dialog
 * closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.bjhg.RePurChaseCeDanPage;

class TaskDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    final ShowMessageDialogTask task;

    TaskDismissListener(ShowMessageDialogTask task1)
    {
        task = task1;
    }

    public void onDismiss(DialogInterface dialoginterface)
    {
        // Only the page-based ShowMessageDialogTask installs this listener, so task.page is set
        // here.
        RePurChaseCeDanPage.refresh(task.page);
    }
}
