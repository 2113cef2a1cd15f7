/*
 * Deferred call to WeiTuoChicangStockListCommon.showMessage with two stored strings. Its run body
 * matches CommonStockListRefreshTask, so either class delivers the same message.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListCommon;

public class CommonStockListUpdateTask implements Runnable {
    final WeiTuoChicangStockListCommon stockList;
    final String first;
    final String second;

    public CommonStockListUpdateTask(WeiTuoChicangStockListCommon stockList, String first, String second) {
        this.stockList = stockList;
        this.first = first;
        this.second = second;
    }

    public void run() {
        WeiTuoChicangStockListCommon.showMessage(this.stockList, this.first, this.second);
    }
}
