/*
 * Positive-button handler for the submit dialog: when a dialog is given, it asks the middleware to
 * open frame 3008 and then dismisses the dialog; a null dialog skips both steps.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class HuaxinSubmitDialogOkListener implements DialogInterface.OnClickListener {

    final HuaxinSubmitDialogRunnable parent;

    HuaxinSubmitDialogOkListener(HuaxinSubmitDialogRunnable runnable) {
        parent = runnable;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (dialog != null) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3008));
            dialog.dismiss();
        }
    }
}
