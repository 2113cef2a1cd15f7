/*
 * Runnable that moves the stock list from its empty state to its list state, showing the list view
 * and hiding the empty view.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionBDStockList;

public class BdStockListShowTask implements Runnable{
    final StockOptionBDStockList stockList;

    public BdStockListShowTask(StockOptionBDStockList stockOptionBDStockList){
        this.stockList = stockOptionBDStockList;
    }

    public final void run(){
        // The empty view takes up no space.
        StockOptionBDStockList.getListView(this.stockList).setVisibility(View.VISIBLE);
        StockOptionBDStockList.getEmptyView(this.stockList).setVisibility(View.GONE);
    }
}
