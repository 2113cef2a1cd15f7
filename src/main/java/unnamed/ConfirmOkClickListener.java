/*
 * Confirm button handler paired with a LoginForSpecialConfirmDialogRunnable: a click asks the
 * middleware to go to frame 3008, then dismisses the dialog.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class ConfirmOkClickListener implements View.OnClickListener {
    final LoginForSpecialConfirmDialogRunnable owner;
    final Dialog dialog;

    ConfirmOkClickListener(LoginForSpecialConfirmDialogRunnable owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        // Navigation is sent only when a dialog exists, so a null dialog makes the click a no-op.
        if (this.dialog != null) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3008));
            this.dialog.dismiss();
        }
    }
}
