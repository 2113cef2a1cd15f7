package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * OnClickListener for dismissing dialog
 * Purpose: Closes the confirmation dialog
 */
class RzrqZjhqConfirmCancelClickListener implements View.OnClickListener
{
    final ShowTwoButtonDialogTask task;
    final Dialog dialog;

    RzrqZjhqConfirmCancelClickListener(ShowTwoButtonDialogTask task, Dialog dialog)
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
