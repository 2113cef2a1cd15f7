/*
 * Sends one fixed request for the page's instance id, with an empty parameter string, when the
 * button is clicked, and then closes the dialog the listener was built with.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Continue button of the share-transfer trade page's risk prompt (reply 3047): confirms through
 * 2617/1835 and closes.
 */
public class TransactionZxqygzStockQueryClickListener implements View.OnClickListener {
    final TransactionZxqygzStock page;
    final Dialog dialog;

    public TransactionZxqygzStockQueryClickListener(TransactionZxqygzStock page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(2617, 1835, TransactionZxqygzStock.getInstanceId(page), "");
        // A null dialog is allowed. The request has already been sent by this point, so it goes
        // out whether or not there is a dialog to close.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
