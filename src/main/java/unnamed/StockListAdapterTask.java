/*
 * Runnable that pushes a raw ArrayList of items into a WeiTuoChicangStockList's adapter via
 * setData, doing nothing when the list has no adapter yet.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

import java.util.ArrayList;

public class StockListAdapterTask implements Runnable {
    final WeiTuoChicangStockList stockList;
    final ArrayList items;

    public StockListAdapterTask(WeiTuoChicangStockList stockList, ArrayList items) {
        this.stockList = stockList;
        this.items = items;
    }

    public void run() {
        // The adapter is fetched again for each call rather than held in a local.
        if (WeiTuoChicangStockList.getAdapter(this.stockList) != null) {
            WeiTuoChicangStockList.getAdapter(this.stockList).notifyDataSetChanged();
            WeiTuoChicangStockList.getAdapter(this.stockList).setData(this.items);
        }
    }
}
