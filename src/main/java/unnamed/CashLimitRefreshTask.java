/*
 * Runnable that reads the owner's product display items when it runs and applies them to the
 * owner's spinner, refreshing the list with current items.
 */
package unnamed;

import com.evtanix.android.weituo.jhlc.JhlcCashLimitSet;

public class CashLimitRefreshTask implements Runnable {
    final JhlcCashLimitSet owner;

    public CashLimitRefreshTask(JhlcCashLimitSet owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String[] items = JhlcCashLimitSet.getProductDisplayItems(this.owner);
        JhlcCashLimitSet.applySpinnerItemsFor(this.owner, items);
    }
}
