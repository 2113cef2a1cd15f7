package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Confirm button of the share-transfer trade page's order confirmation (replies 3016 and 3020):
 * sends the final buy (2617/21786) or sale (2618/21787) request, resets the form and closes.
 */
public class TransactionZxqygzStockSubmitClickListener implements View.OnClickListener {
    final TransactionZxqygzStock page;
    final Dialog dialog;

    public TransactionZxqygzStockSubmitClickListener(TransactionZxqygzStock page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TransactionZxqygzStock.getConfirmButton(page).setClickable(true);
        if (TransactionZxqygzStock.isSimpleMode(page)) {
            MiddlewareProxy.request(2617, 21786, TransactionZxqygzStock.getInstanceId(page), "");
        } else {
            MiddlewareProxy.request(2618, 21787, TransactionZxqygzStock.getInstanceId(page), "reqctrl=4626");
        }
        TransactionZxqygzStock.resetAfterOrder(page);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
