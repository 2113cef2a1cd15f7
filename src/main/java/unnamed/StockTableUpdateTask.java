/*
 * Runnable that feeds a StuffTableStruct into WeiTuoChicangStockListCommon.updateTableData, and
 * refreshes the list view only when that call reports a positive count.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListCommon;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class StockTableUpdateTask implements Runnable {
    final WeiTuoChicangStockListCommon stockList;
    final StuffTableStruct tableStruct;

    public StockTableUpdateTask(WeiTuoChicangStockListCommon stockList, StuffTableStruct tableStruct) {
        this.stockList = stockList;
        this.tableStruct = tableStruct;
    }

    public void run() {
        if (WeiTuoChicangStockListCommon.updateTableData(this.stockList, this.tableStruct) > 0) {
            // The list is hidden while the adapter is notified and shown again afterwards. For a
            // result of 0 or less, nothing is redrawn and the visibility stays as it was.
            WeiTuoChicangStockListCommon.getListView(this.stockList).setVisibility(View.GONE);
            WeiTuoChicangStockListCommon.getAdapter(this.stockList).notifyDataSetChanged();
            WeiTuoChicangStockListCommon.getListView(this.stockList).setVisibility(View.VISIBLE);
        }
    }
}
