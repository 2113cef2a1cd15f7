/*
 * Dialog click handler that sends an empty-content middleware request for the owner's function id
 * and instance, with a request code the owner derives from the static view mode, then dismisses
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashProductRegister;
import com.evtanix.middleware.MiddlewareProxy;

public class CashRegisterConfirmClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductRegister owner;

    public CashRegisterConfirmClickListener(JhlcCashProductRegister owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int functionId = JhlcCashProductRegister.getFunctionId(this.owner);
        int viewMode = JhlcCashProductRegister.getViewMode();
        // No condition guards the request, so any button carrying this listener sends it.
        int requestCode = JhlcCashProductRegister.requestCodeFor(this.owner, viewMode);
        int instanceId = this.owner.getInstanceId();
        MiddlewareProxy.request(functionId, requestCode, instanceId, "");
        dialog.dismiss();
    }
}
