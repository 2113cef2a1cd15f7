/*
 * Confirms an order. On click, it sends request 2617/1835 for the transaction's instance id with
 * an empty payload, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;
import com.evtanix.middleware.MiddlewareProxy;

public class TransactionConfirmListener implements View.OnClickListener {
    final HkUsTransaction transaction;
    final Dialog dialog;

    public TransactionConfirmListener(HkUsTransaction hkUsTransaction, Dialog dialog) {
        this.transaction = hkUsTransaction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The request is sent before the dialog is dismissed, so it goes out even if the dialog is
        // null.
        MiddlewareProxy.request(2617, 1835, HkUsTransaction.getInstanceId(this.transaction), "");
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
