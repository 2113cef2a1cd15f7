/*
 * Runnable that passes a stock code and name to the option stock list's updateStockList, so the
 * update can be posted as a task.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionBDStockList;

public class StockOptionBDStockListRefreshTask implements Runnable {

    final StockOptionBDStockList list;
    final String code;
    final String name;

    public StockOptionBDStockListRefreshTask(StockOptionBDStockList list, String code, String name) {
        this.list = list;
        this.code = code;
        this.name = name;
    }

    @Override
    public void run() {
        StockOptionBDStockList.updateStockList(list, code, name);
    }
}
