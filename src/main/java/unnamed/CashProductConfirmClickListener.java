/*
 * Dialog click handler that sends the request text captured at creation to the middleware, under
 * the owner's function id and a request code the owner derives from it. It then clears the remark
 * field unless the function id is 3024, and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;
import com.evtanix.middleware.MiddlewareProxy;

public class CashProductConfirmClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductModification owner;
    final String requestText;

    public CashProductConfirmClickListener(JhlcCashProductModification owner, String requestText) {
        this.owner = owner;
        this.requestText = requestText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int functionId = JhlcCashProductModification.getFunctionId(this.owner);
        int requestCode = JhlcCashProductModification.requestCodeFor(this.owner, functionId);
        int instanceId = this.owner.getInstanceId();
        MiddlewareProxy.request(functionId, requestCode, instanceId, this.requestText);
        // The id is read afresh after the request, so the 3024 check uses whatever the owner holds
        // at that point.
        int currentFunctionId = JhlcCashProductModification.getFunctionId(this.owner);
        if (currentFunctionId != 3024) {
            JhlcCashProductModification.getRemarkEdit(this.owner).setText("");
        }
        dialog.dismiss();
    }
}
