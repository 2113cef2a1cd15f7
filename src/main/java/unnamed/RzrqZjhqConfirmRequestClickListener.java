package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * OnClickListener for confirming the request
 * Purpose: Sends request 3142 and dismisses dialog
 */
class RzrqZjhqConfirmRequestClickListener implements View.OnClickListener
{
    /**
     * The frame id comes from a static getter. The instance id is read from the owner at click
     * time.
     */
    final ShowTwoButtonDialogTask task;
    final Dialog dialog;

    RzrqZjhqConfirmRequestClickListener(ShowTwoButtonDialogTask task, Dialog dialog)
    {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Send request to middleware
        MiddlewareProxy.request(3142, RzrqZxZjhq.getFrameId(),
            task.owner.getInstanceId(), "reqctrl=2028");

        // Send message to handler
        RzrqZxZjhq.getHandler(task.owner).sendEmptyMessage(3);

        // The request and message 3 go out even with a null dialog. Only the dismiss depends on
        // it.
        if (this.dialog != null)
        {
            this.dialog.dismiss();  // Close dialog
        }
    }
}
