package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * Click listener for the confirm button in the confirmation dialog.
 * Executes action 3008 via the middleware proxy and dismisses the dialog.
 */
class ConfirmActionClickListener implements View.OnClickListener {

    final ShowConfirmDialogRunnable parent;
    final Dialog dialog;

    ConfirmActionClickListener(ShowConfirmDialogRunnable parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog skips the action as well, not only the dismiss.
        if (dialog != null) {
            // Execute action 3008
            final EQGotoFrameAction request = new EQGotoFrameAction(0, 3008);
            // The action is dispatched before the dialog is dismissed.
            MiddlewareProxy.executorAction(request);
            dialog.dismiss();
        }
    }
}
