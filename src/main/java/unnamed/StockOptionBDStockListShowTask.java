/*
 * Runnable that switches the option stock list from its empty view to its list: the empty view
 * becomes GONE and the list view VISIBLE.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionBDStockList;

public class StockOptionBDStockListShowTask implements Runnable {

    final StockOptionBDStockList list;

    public StockOptionBDStockListShowTask(StockOptionBDStockList list) {
        this.list = list;
    }

    @Override
    public void run() {
        StockOptionBDStockList.getEmptyView(list).setVisibility(View.GONE);
        StockOptionBDStockList.getListView(list).setVisibility(View.VISIBLE);
    }
}
