/*
 * Click handler that sends a middleware request keyed to the query's instance id, then dismisses
 * the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dyh.DYHInternalTransferQuery;
import com.evtanix.middleware.MiddlewareProxy;

public class InternalTransferQueryConfirmListener implements View.OnClickListener {
    final DYHInternalTransferQuery query;
    final Dialog dialog;

    public InternalTransferQueryConfirmListener(DYHInternalTransferQuery query, Dialog dialog) {
        this.query = query;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Uses the same 2902/20002 pair and empty final argument as BankToStockConfirmListener.
        MiddlewareProxy.request(2902, 20002,
                this.query.getInstanceid(), "");
        this.dialog.dismiss();
    }
}
