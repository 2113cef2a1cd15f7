/*
 * Button of a message dialog on the old trade page that only closes the dialog it was built with.
 * The page it holds is not touched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;

public class TransactionOldMsgDismissClickListener implements android.view.View.OnClickListener {
    final TransactionOld transaction;
    final Dialog dialog;

    public TransactionOldMsgDismissClickListener(TransactionOld tx, Dialog dlg) {
        this.transaction = tx;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        // With a null dialog the tap does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
