/*
 * Cancel button for an alert dialog. It asks the middleware to go to a fixed frame and then closes
 * the dialog.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.AlertDialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqAlertCancelClickListener implements View.OnClickListener {
    final RzrqTransaction transaction;
    final AlertDialog dialog;

    public RzrqAlertCancelClickListener(RzrqTransaction rzrqTransaction, AlertDialog alertdialog) {
        transaction = rzrqTransaction;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
         // Both the frame switch and the dismissal depend on the dialog being non-null. With a
         // null dialog the click does nothing at all.
         if(dialog != null) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3924));
            dialog.dismiss();
        }
    }
}
