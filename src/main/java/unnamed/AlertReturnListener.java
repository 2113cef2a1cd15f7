/*
 * Dialog button handler that navigates to frame 3806, passing a goto parameter of kind 5 with
 * value 3102, then closes the dialog.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class AlertReturnListener implements DialogInterface.OnClickListener {

    final ShowAlertTask task;

    AlertReturnListener(ShowAlertTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            EQGotoFrameAction request = new EQGotoFrameAction(0, 3806);
            // The parameter is attached before executorAction submits the action; when the dialog
            // interface is null neither the navigation nor the dismiss happens.
            request.setParam(new EQGotoParam(5, Integer.valueOf(3102)));
            MiddlewareProxy.executorAction(request);
            dialogInterface.dismiss();
        }
    }
}
