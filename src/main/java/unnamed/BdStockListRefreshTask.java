/*
 * Runnable that gives a captured item list to the stock list's adapter when run. It keeps the
 * caller's list by reference, so later changes the caller makes to that list show through.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionBDStockList;

import java.util.ArrayList;

public class BdStockListRefreshTask implements Runnable{
    final StockOptionBDStockList stockList;
    final ArrayList items;

    public BdStockListRefreshTask(StockOptionBDStockList stockOptionBDStockList, ArrayList arrayList){
        this.stockList = stockOptionBDStockList;
        this.items = arrayList;
    }

    public final void run(){
        // Nothing happens while the adapter is null. The adapter is fetched again for each call
        // rather than stored.
        if (StockOptionBDStockList.getAdapter(this.stockList) != null){
            StockOptionBDStockList.getAdapter(this.stockList).notifyDataSetChanged();
            StockOptionBDStockList.getAdapter(this.stockList).setData(this.items);
        }
    }
}
