/*
 * Gives the second confirmation of an order. It sends request 2633/1837 for the transaction's
 * instance id with an empty payload, then dismisses the dialog if there is one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;
import com.evtanix.middleware.MiddlewareProxy;

public class TransactionSecondConfirmListener implements View.OnClickListener {
    final HkUsTransaction transaction;
    final Dialog dialog;

    public TransactionSecondConfirmListener(HkUsTransaction hkUsTransaction, Dialog dialog) {
        this.transaction = hkUsTransaction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MiddlewareProxy.request(2633, 1837, HkUsTransaction.getInstanceId(this.transaction), "");
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
