package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * OnClickListener for dismissing dialog
 * Purpose: Closes the confirmation dialog
 */
class DialogDismissClickListener22 implements View.OnClickListener
{
    final ShowTwoButtonDialogTask task;
    final Dialog dialog;

    DialogDismissClickListener22(ShowTwoButtonDialogTask task, Dialog dialog)
    {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Only closes the dialog, so no request is sent. A null dialog makes the click do nothing.
        if (this.dialog != null)
        {
            this.dialog.dismiss();  // Close the dialog
        }
    }
}
