/*
 * Confirm button handler. If RuntimeActions.isTradeReady returns true, it opens frame 3849;
 * otherwise, when requestIfNotReady(3848) returns false, it opens frame 3848 directly. In every
 * case it then dismisses and clears the dialog.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class ReminderConfirmListener implements View.OnClickListener {
    final PurchaseReminderDialog dialog;
    ReminderConfirmListener(PurchaseReminderDialog dialog){this.dialog = dialog;}

    @Override
    public void onClick(View arg0) {
        if (RuntimeActions.isTradeReady()) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3849));
        } else if (!RuntimeActions.requestIfNotReady(3848)) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3848));
        }
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
            dialog.dialog = null;
        }
    }
}
