/*
 * Confirm-button handler: sends a single-control request for the owner task's page through
 * MiddlewareProxy, then closes the dialog it was built with, skipping the dismiss when that dialog
 * is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class ConfirmYesListener implements View.OnClickListener {
    final JjphywConfirmDialogTask owner;
    final Dialog dialog;

    ConfirmYesListener(JjphywConfirmDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String sendBuffer = "ctrlcount=1\nctrlid_0=35585\nctrlvalue_0=1";
        MiddlewareProxy.request(3125, 21794, owner.page.getInstanceId(), sendBuffer);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
