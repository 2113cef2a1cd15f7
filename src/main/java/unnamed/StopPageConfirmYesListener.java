/*
 * Positive-button handler for StopPageConfirmDialogTask. It reports true with the task's code to
 * the stop page, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class StopPageConfirmYesListener
    implements View.OnClickListener
{
    final StopPageConfirmDialogTask task;
    final Dialog dialog;

    StopPageConfirmYesListener(StopPageConfirmDialogTask task1, Dialog dialog1)
    {
        task = task1;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        task.page.notifyDialogClick(true, task.code);
        // The notification is sent even without a dialog.
        if(dialog != null)
            dialog.dismiss();
    }
}
