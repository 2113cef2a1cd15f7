/*
 * Positive-button handler for the confirm dialog: it asks the middleware to open frame 2642 with a
 * goto parameter that depends on the owning runnable's dialog type, then dismisses the dialog.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class HuaxinConfirmDialogOkListener implements DialogInterface.OnClickListener {

    final HuaxinConfirmDialogRunnable parent;

    HuaxinConfirmDialogOkListener(HuaxinConfirmDialogRunnable runnable) {
        parent = runnable;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (dialog != null) {
            final EQGotoFrameAction action = new EQGotoFrameAction(0, 2642);
            // A dialog type of 3073 passes 2642 as the target; any other type passes 2668.
            final EQGotoParam param = new EQGotoParam(5, Integer.valueOf(this.parent.dialogType != 3073 ? 2668 : 2642));
            action.setParam(param);
            MiddlewareProxy.executorAction(action);
            dialog.dismiss();
        }
    }
}
