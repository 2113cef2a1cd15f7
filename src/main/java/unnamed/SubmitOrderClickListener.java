/*
 * Confirm-click handler that places the order. It re-enables the confirm button, prepares and
 * clears the form, then sends a buy or sell request through MiddlewareProxy with the order
 * parameters appended. Finally it drops the selected stock and closes the confirm dialog.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 委托确认的点击监听，发送下单请求
 */
public class SubmitOrderClickListener implements View.OnClickListener {

    final TransactionHKStockNew transaction;

    public SubmitOrderClickListener(TransactionHKStockNew transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        TransactionHKStockNew.getConfirmButton(transaction).setClickable(true);

        // prepareSubmit runs before clear(true), and the order parameters are read only after both
        // calls.
        TransactionHKStockNew.prepareSubmit(transaction);
        transaction.clear(true);

        if (TransactionHKStockNew.isBuyTrade(transaction)) {
            // The request text is newline-separated key=value lines, and ctrlcount gives the
            // number of ctrlid/ctrlvalue pairs: two here, with the order parameters as the last
            // value.
            String tempStr = "reqctrl=2001\nctrlcount=2\nctrlid_0=36641\nctrlvalue_0=1\nctrlid_1=2213\nctrlvalue_1="
                    + TransactionHKStockNew.getOrderParam(transaction);
            MiddlewareProxy.request(
                    2617,
                    1820,
                    TransactionHKStockNew.getInstanceId(transaction),
                    tempStr);
        } else {
            // The sell branch sends a single pair holding only the order parameters, under
            // different request ids.
            String tempStr = "reqctrl=4626\nctrlcount=1\nctrlid_0=2213\nctrlvalue_0="
                    + TransactionHKStockNew.getOrderParam(transaction);
            MiddlewareProxy.request(
                    2618,
                    1821,
                    TransactionHKStockNew.getInstanceId(transaction),
                    tempStr);
        }
        // Cleared after the request is sent, so a later order starts with no selected stock.
        TransactionHKStockNew.setSelectedStock(transaction, (EQBasicStockInfo) null);

        if (TransactionHKStockNew.getConfirmDialog(transaction) != null) {
            TransactionHKStockNew.getConfirmDialog(transaction).dismiss();
        }
    }
}
