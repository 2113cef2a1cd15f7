/*
 * Confirm handler that sends a middleware request with the frame, page and transaction instance
 * ids and an empty string, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Confirm button click that sends the request and dismisses the dialog.
 */
public class ConfirmRequestClickListener2 implements View.OnClickListener {

    final StockOptionTransaction transaction;
    final Dialog dialog;

    public ConfirmRequestClickListener2(StockOptionTransaction t, Dialog dialog) {
        this.transaction = t;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The request goes out before the null check on the dialog, so it is sent even when there
        // is no dialog to close.
        MiddlewareProxy.request(
            StockOptionTransaction.getFrameId(),
            StockOptionTransaction.getPageId(),
            StockOptionTransaction.getInstanceId(transaction),
            ""
        );
        if (dialog != null) dialog.dismiss();
    }
}
