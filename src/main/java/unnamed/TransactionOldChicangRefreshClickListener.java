/*
 * A click asks the old trade page's holdings list to reload through requestByRefresh. The list
 * field is read at click time, so a list set after construction is used.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;

public class TransactionOldChicangRefreshClickListener implements android.view.View.OnClickListener {
    final TransactionOld transaction;

    public TransactionOldChicangRefreshClickListener(TransactionOld tx) {
        this.transaction = tx;
    }

    @Override
    public void onClick(View v) {
        // Does nothing while chicangStockList is null.
        if (transaction.chicangStockList != null) {
            transaction.chicangStockList.requestByRefresh();
        }
    }
}
