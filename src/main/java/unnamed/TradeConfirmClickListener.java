/*
 * Opens the frame for the current stock on click. It builds a goto parameter with the stock code,
 * attaches it to a frame action run through the middleware, and then closes the dialog.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;
import com.evtanix.middleware.MiddlewareProxy;

public class TradeConfirmClickListener implements android.view.View.OnClickListener {
    final TransactionOld transaction;
    final Dialog dialog;

    public TradeConfirmClickListener(TransactionOld tx, Dialog dlg) {
        this.transaction = tx;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        EQGotoParam param = new EQGotoParam(6, TransactionOld.getCurrentStockCode(transaction));
        EQGotoFrameAction req = new EQGotoFrameAction(1, 3911);
        // The parameter must be set before executorAction so the target frame receives the stock
        // code.
        req.setParam(param);
        MiddlewareProxy.executorAction(req);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
