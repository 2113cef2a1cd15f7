package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Cancel button of the share-transfer trade page's risk prompt: closes it.
 */
public class TransactionZxqygzStockHideClickListener implements View.OnClickListener {
    final Dialog dialog;

    public TransactionZxqygzStockHideClickListener(TransactionZxqygzStock page, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
