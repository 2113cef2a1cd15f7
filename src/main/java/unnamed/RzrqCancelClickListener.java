/*
 * Cancel handler for a plain dialog. It asks the middleware to switch to a fixed frame and then
 * closes the dialog. It does neither when the dialog is null.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqCancelClickListener implements View.OnClickListener{
    final RzrqTransaction transaction;
    final Dialog dialog;

    public RzrqCancelClickListener(RzrqTransaction rzrqTransaction, Dialog dialog) {
        transaction = rzrqTransaction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog != null) {
            // These are the same steps as the alert cancel listener, but this one accepts any
            // Dialog.
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3924));
            dialog.dismiss();
        }
    }
}
