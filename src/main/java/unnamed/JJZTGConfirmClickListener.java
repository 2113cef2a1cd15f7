/*
 * Confirm-button handler for the dialog shown by JJZTGConfirmDialogRunnable: it reaches the owner
 * through that runnable, sends a middleware request with null text for the owner's instance id,
 * then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class JJZTGConfirmClickListener implements View.OnClickListener{
    JJZTGConfirmDialogRunnable parent;
    Dialog dialog;

    JJZTGConfirmClickListener(JJZTGConfirmDialogRunnable parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(3628, 21798, parent.owner.getInstanceId(), null);
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
