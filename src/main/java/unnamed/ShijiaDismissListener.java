/*
 * After a dismiss, clears the shiJia checkbox when the feature property equals 10000. It always
 * refreshes the position list.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.TransactionOld;
import com.evtanix.middleware.MiddlewareProxy;

public class ShijiaDismissListener implements android.content.DialogInterface.OnDismissListener {
    final TransactionOld transaction;

    public ShijiaDismissListener(TransactionOld tx) {
        this.transaction = tx;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (MiddlewareProxy.getFunctionManager().getProperty("ptwt_shijia_suc_clear", 0) == 10000) {
            // Unchecking here also hides the total in both text watchers on their next update.
            transaction.shiJiaCheckBox.setChecked(false);
        }
        TransactionOld.refreshChicangListFor(transaction);
    }
}
