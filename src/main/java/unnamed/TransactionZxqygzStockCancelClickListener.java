package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * OK button of the share-transfer trade page's message dialog (reply 3005): closes it.
 */
public class TransactionZxqygzStockCancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    public TransactionZxqygzStockCancelClickListener(TransactionZxqygzStock page, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
