/*
 * Reacts to the closing of the alert built by RiskTestAlertTask by looking at that task's request
 * type, so one listener serves every alert the task shows.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * Dismiss handler for the alert dialog: triggers action 7504 for type 3004/3008.
 */
class AlertDismissListener implements DialogInterface.OnDismissListener {
    final RiskTestAlertTask task;

    @Override
    public void onDismiss(DialogInterface d) {
        // A dismiss listener runs on every dismissal, whichever way the dialog closes.
        if (task.requestType == 3004 || task.requestType == 3008) {
            MiddlewareProxy.executorAction(new EQBackAction(7504));
        }
    }

    AlertDismissListener(RiskTestAlertTask task) {
        this.task = task;
    }
}
