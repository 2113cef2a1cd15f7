/*
 * Handles the positive button of the dialog built by PageConfirmDialogTask: it reports true with
 * the task's code to the page, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ConfirmYesClickListener
    implements View.OnClickListener
{
    final PageConfirmDialogTask task;
    final Dialog dialog;

    ConfirmYesClickListener(PageConfirmDialogTask task1, Dialog dialog1)
    {
        task = task1;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        task.page.notifyDialogClick(true, task.code);
        // The page is notified even when no dialog reference was given.
        if(dialog != null)
            dialog.dismiss();
    }
}
