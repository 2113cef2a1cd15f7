/*
 * Submits the pending buy or sell order when the confirm button is tapped, then resets the
 * transaction screen. The transaction builds the order as a request string, and MiddlewareProxy
 * sends it with a pair of codes chosen by mode. Afterwards the quote and buffer views are cleared,
 * the stock info is set to null and the confirm dialog is closed.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 内部类：确认按钮点击监听
 */
public class ConfirmClickListener7 implements View.OnClickListener {
    // 外部类实例引用
    final HkUsTransaction transaction;

    public ConfirmClickListener7(HkUsTransaction trans) {
        transaction = trans;
    }

    @Override
    public void onClick(View v) {
        // The boolean passed to buildOrderRequest always matches the branch, so a buy request goes
        // with 3316/22116 and a sell request with 3317/22117.
        if (HkUsTransaction.isBuyMode(transaction)) {
            String buyRequestXML = HkUsTransaction.buildOrderRequest(transaction, true);
            MiddlewareProxy.request(3316, 22116, HkUsTransaction.getInstanceId(transaction), buyRequestXML);
        } else {
            String sellRequestXML = HkUsTransaction.buildOrderRequest(transaction, false);
            MiddlewareProxy.request(3317, 22117, HkUsTransaction.getInstanceId(transaction), sellRequestXML);
        }

        // The request is built and sent before any of the reset below, so it reflects the screen
        // as it stood at the tap.
        HkUsTransaction.getRealdataView(transaction).clearData();
        HkUsTransaction.getRequestBufferView(transaction).releaseData();
        HkUsTransaction.getRequestBufferView(transaction).clearData();
        transaction.clear(true);
        HkUsTransaction.setStockInfo(transaction, (EQBasicStockInfo) null);
        if (HkUsTransaction.getConfirmDialog(transaction) != null) {
            HkUsTransaction.getConfirmDialog(transaction).dismiss();
        }
    }
}
