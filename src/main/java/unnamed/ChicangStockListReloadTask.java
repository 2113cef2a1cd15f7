/*
 * Runnable that passes one name and value pair to UsTradeChicangStockList.updateStockValue for its
 * list, so the update can be queued and run later.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.UsTradeChicangStockList;

public class ChicangStockListReloadTask implements Runnable {
    final UsTradeChicangStockList list;
    final String name;
    final String value;

    public ChicangStockListReloadTask(final UsTradeChicangStockList list, final String name, final String value) {
        this.list = list;
        this.name = name;
        this.value = value;
    }

    @Override
    public void run() {
        UsTradeChicangStockList.updateStockValue(this.list, this.name, this.value);
    }
}
