package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * OnClickListener for confirming the request
 * Purpose: Sends request 3045 and dismisses dialog
 */
class ConfirmYdzRequestClickListener implements View.OnClickListener
{
    final ShowYdzDialogTask task;
    final Dialog dialog;

    ConfirmYdzRequestClickListener(ShowYdzDialogTask task, Dialog dialog)
    {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Send request to middleware
        MiddlewareProxy.request(3045, 20725,
            task.owner.getInstanceId(), task.extra);

        // The request, carrying the task's extra string unchanged, is sent even when the dialog is
        // null. Only the dismiss is guarded.
        if (this.dialog != null)
        {
            this.dialog.dismiss();  // Close dialog
        }
    }
}
