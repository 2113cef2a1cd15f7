package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * OnClickListener for dismissing dialog
 * Purpose: Closes the confirmation dialog
 */
class YdzDismissClickListener implements View.OnClickListener
{
    final ShowYdzDialogTask task;
    final Dialog dialog;

    YdzDismissClickListener(ShowYdzDialogTask task, Dialog dialog)
    {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Only closes the dialog, so the request is never sent. A null dialog makes the click do
        // nothing.
        if (this.dialog != null)
        {
            this.dialog.dismiss();  // Close the dialog
        }
    }
}
