/*
 * Dialog click handler that sends an empty-content middleware request, only when the owner's
 * function id is 3026, using a request code the owner derives from the static view mode.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;
import com.evtanix.middleware.MiddlewareProxy;

public class CashProductSubmitClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductModification owner;

    public CashProductSubmitClickListener(JhlcCashProductModification owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int functionId = JhlcCashProductModification.getFunctionId(this.owner);
        // For any other function id the click does nothing, and the dialog stays open because
        // dismiss sits inside this branch.
        if (functionId == 3026) {
            int viewMode = JhlcCashProductModification.getViewMode();
            int requestCode = JhlcCashProductModification.requestCodeFor(this.owner, viewMode);
            int instanceId = this.owner.getInstanceId();
            MiddlewareProxy.request(functionId, requestCode, instanceId, "");
            dialog.dismiss();
        }
    }
}
