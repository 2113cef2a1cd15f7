/*
 * Dialog button handler that navigates to frame 2642 through the middleware and then closes the
 * dialog.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class AlertConfirmListener implements DialogInterface.OnClickListener {

    final ShowAlertTask task;

    AlertConfirmListener(ShowAlertTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface d, int i) {
        // The navigation is issued before dismiss, and both steps are skipped when the dialog
        // interface is null.
        if (d != null) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2642));
            d.dismiss();
        }
    }
}
