/*
 * Dismiss listener for a dialog of the old trade page. Dismissing the dialog runs no further step;
 * the page is only kept as a field.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.TransactionOld;

public class TransactionOldEmptyDismissListener implements android.content.DialogInterface.OnDismissListener {
    final TransactionOld transaction;

    public TransactionOldEmptyDismissListener(TransactionOld tx) {
        this.transaction = tx;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 什么都不做
    }
}
