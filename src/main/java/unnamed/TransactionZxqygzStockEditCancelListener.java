package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Cancel button of the share-transfer trade page's counterpart dialog: marks the dialog as showing
 * again (a failed OK left it marked closed) and closes it.
 */
public class TransactionZxqygzStockEditCancelListener implements View.OnClickListener {
    final TransactionZxqygzStock page;
    final Dialog dialog;

    public TransactionZxqygzStockEditCancelListener(TransactionZxqygzStock page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            TransactionZxqygzStock.setDialogShowing(page, dialog, true);
        }
    }
}
