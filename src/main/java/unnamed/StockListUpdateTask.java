package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/**
 * Runnable that defers showMessage with both strings; identical in behaviour to
 * StockListRefreshTask.
 */
public class StockListUpdateTask implements Runnable {
    final WeiTuoChicangStockList stockList;
    final String first;
    final String second;

    public StockListUpdateTask(WeiTuoChicangStockList stockList, String first, String second) {
        this.stockList = stockList;
        this.first = first;
        this.second = second;
    }

    public void run() {
        WeiTuoChicangStockList.showMessage(this.stockList, this.first, this.second);
    }
}
