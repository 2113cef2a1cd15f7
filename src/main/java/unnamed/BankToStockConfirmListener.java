/*
 * Click handler for the DYHBankToStock confirm button: it sends a middleware request keyed to that
 * instance's id, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dyh.DYHBankToStock;
import com.evtanix.middleware.MiddlewareProxy;

public class BankToStockConfirmListener implements View.OnClickListener {
    final DYHBankToStock bankStock;
    final Dialog dialog;

    public BankToStockConfirmListener(DYHBankToStock instance, Dialog dialog) {
        this.bankStock = instance;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The 2902/20002 pair with an empty final argument is the same one
        // InternalTransferQueryConfirmListener sends.
        MiddlewareProxy.request(2902, 20002,
                this.bankStock.getInstanceid(), "");
        this.dialog.dismiss();
    }
}
