/*
 * A click handler that dismisses the transaction's popup, if there is one. A null popup is
 * skipped, so extra clicks are harmless.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

public class TransactionDismissClickListener implements View.OnClickListener {
    final HkUsTransaction transaction;

    public TransactionDismissClickListener(HkUsTransaction hkUsTransaction) {
        this.transaction = hkUsTransaction;
    }

    @Override
    public void onClick(View view) {
        if (HkUsTransaction.getPopup(this.transaction) != null) {
            HkUsTransaction.getPopup(this.transaction).dismiss();
        }
    }
}
