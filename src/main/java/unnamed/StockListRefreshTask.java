/*
 * Captures a WeiTuoChicangStockList and two strings at construction and reads them only when run,
 * so a caller can post it to another thread's queue.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/**
 * Same behaviour as StockListUpdateTask: forwards both strings unchanged to showAlertDialog when run.
 */
public class StockListRefreshTask implements Runnable {
    final WeiTuoChicangStockList stockList;
    final String first;
    final String second;

    public StockListRefreshTask(WeiTuoChicangStockList stockList, String first, String second) {
        this.stockList = stockList;
        this.first = first;
        this.second = second;
    }

    public void run() {
        WeiTuoChicangStockList.showAlertDialog(this.stockList, this.first, this.second);
    }
}
