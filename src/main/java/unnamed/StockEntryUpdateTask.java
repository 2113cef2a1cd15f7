/*
 * Runnable that hands a stored StuffBaseStruct to WeiTuoChicangStockListNew.handleDataMessage for
 * the given list, always with the flag false, when it runs.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;

public class StockEntryUpdateTask implements Runnable {
    final WeiTuoChicangStockListNew stockList;
    final StuffBaseStruct dataMessage;

    public StockEntryUpdateTask(WeiTuoChicangStockListNew stockList, StuffBaseStruct dataMessage) {
        this.stockList = stockList;
        this.dataMessage = dataMessage;
    }

    public void run() {
        WeiTuoChicangStockListNew.handleDataMessage(this.stockList, this.dataMessage, false);
    }
}
