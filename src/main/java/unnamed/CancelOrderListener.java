package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.plxd.BatchOrderTransaction;

/**
 * Cancel button of the batch order dialog: closes the dialog, then queries the typed code again as
 * the order page's own cancel does (QueryClickListener).
 */
public class CancelOrderListener implements View.OnClickListener {
    final BatchOrderTransaction transaction;
    final Dialog dialog;

    public CancelOrderListener(BatchOrderTransaction transaction, Dialog dialog) {
        this.transaction = transaction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        new QueryClickListener(transaction).onClick(v);
    }
}
