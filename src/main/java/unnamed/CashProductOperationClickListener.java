/*
 * Dialog click handler that, by the action id fixed at creation, sends one of two middleware
 * requests with empty content under the owner's function id; any id other than 3004 or 3006 makes
 * the click do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;
import com.evtanix.middleware.MiddlewareProxy;

public class CashProductOperationClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductModification owner;
    final int actionId;

    public CashProductOperationClickListener(JhlcCashProductModification owner, int actionId) {
        this.owner = owner;
        this.actionId = actionId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.actionId == 3004) {
            int functionId = JhlcCashProductModification.getFunctionId(this.owner);
            int instanceId = this.owner.getInstanceId();
            // Request code 20227 goes out, then the name and code fields are emptied straight
            // away, without waiting for any reply.
            MiddlewareProxy.request(functionId, 20227, instanceId, "");
            JhlcCashProductModification.getNameEdit(this.owner).setText("");
            JhlcCashProductModification.getCodeEdit(this.owner).setText("");
        } else if (this.actionId == 3006) {
            int functionId = JhlcCashProductModification.getFunctionId(this.owner);
            int instanceId = this.owner.getInstanceId();
            // Request code 20231 goes out and no field is changed.
            MiddlewareProxy.request(functionId, 20231, instanceId, "");
        }
    }
}
