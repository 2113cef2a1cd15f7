package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * OK button of the share-transfer trade page's one-button error dialog: closes it.
 */
public class TransactionZxqygzStockCloseClickListener implements View.OnClickListener {
    final Dialog dialog;

    public TransactionZxqygzStockCloseClickListener(TransactionZxqygzStock page, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
