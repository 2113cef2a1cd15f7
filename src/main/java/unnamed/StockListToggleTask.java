/*
 * Runnable that hides a WeiTuoChicangStockListNew's list and shows its empty view, the opposite of
 * the switch made by StockListShowTask. The adapter is left untouched.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;

public class StockListToggleTask implements Runnable {
    final WeiTuoChicangStockListNew stockList;

    public StockListToggleTask(WeiTuoChicangStockListNew stockList) {
        this.stockList = stockList;
    }

    public void run() {
        WeiTuoChicangStockListNew.getListView(this.stockList).setVisibility(View.GONE);
        WeiTuoChicangStockListNew.getEmptyView(this.stockList).setVisibility(View.VISIBLE);
    }
}
