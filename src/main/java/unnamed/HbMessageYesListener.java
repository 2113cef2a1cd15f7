/*
 * OK-button handler for the HbMessageTask dialog: it sends a single-control request for the
 * owner's page through MiddlewareProxy, then dismisses the dialog unless it is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class HbMessageYesListener implements View.OnClickListener {
    final HbMessageTask owner;
    final Dialog dialog;

    HbMessageYesListener(HbMessageTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String sendBuffer = "ctrlcount=1\nctrlid_0=35585\nctrlvalue_0=1";
        MiddlewareProxy.request(3126, 21794, owner.page.getInstanceId(), sendBuffer);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
