/*
 * Turns a list position change into an item click on the transaction.
 */
package unnamed;

import com.evtanix.android.weituo.component.TransactionOld;

public class ItemSelectCallback implements StockListAdapter.PositionListener {
    final TransactionOld transaction;

    public ItemSelectCallback(TransactionOld tx) {
        this.transaction = tx;
    }

    @Override
    public void onPositionChanged(int position) {
        // Negative positions are ignored; others are passed on with null views and id -1.
        if (position >= 0) {
            transaction.onItemClick(null, null, position, -1);
        }
    }
}
