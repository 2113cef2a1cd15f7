/*
 * Runnable that defers a call to WeiTuoChicangStockListCommon.showMessage with the stored list and
 * two strings, passed in the same order they were given to the constructor.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListCommon;

public class CommonStockListRefreshTask implements Runnable {
    final WeiTuoChicangStockListCommon stockList;
    final String first;
    final String second;

    public CommonStockListRefreshTask(WeiTuoChicangStockListCommon stockList, String first, String second) {
        this.stockList = stockList;
        this.first = first;
        this.second = second;
    }

    public void run() {
        WeiTuoChicangStockListCommon.showMessage(this.stockList, this.first, this.second);
    }
}
