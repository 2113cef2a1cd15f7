/*
 * Negative-button handler for PrePageConfirmDialogTask. It reports false with the task's code to
 * the page, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class PrePageConfirmNoListener
    implements View.OnClickListener
{
    final PrePageConfirmDialogTask task;
    final Dialog dialog;

    PrePageConfirmNoListener(PrePageConfirmDialogTask task1, Dialog dialog1)
    {
        task = task1;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        task.page.notifyDialogClick(false, task.code);
        // The page is notified even when no dialog reference was given.
        if(dialog != null)
            dialog.dismiss();
    }
}
