/*
 * On click, sends one fixed middleware request tagged with this transaction's instance id and an
 * empty body, then closes the dialog if one was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;
import com.evtanix.middleware.MiddlewareProxy;

public class InstanceRequestClickListener implements android.view.View.OnClickListener {
    final TransactionOld transaction;
    final Dialog dialog;

    public InstanceRequestClickListener(TransactionOld tx, Dialog dlg) {
        this.transaction = tx;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(2617, 1835, transaction.getInstanceId(), "");
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
