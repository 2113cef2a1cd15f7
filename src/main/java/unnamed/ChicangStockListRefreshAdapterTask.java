/*
 * Runnable that loads a new item list into the stock list's current adapter, then hides the list
 * view and shows the empty view.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTradeChicangStockList;

import java.util.ArrayList;

public class ChicangStockListRefreshAdapterTask implements Runnable {
    final UsTradeChicangStockList list;
    final ArrayList items;

    public ChicangStockListRefreshAdapterTask(final UsTradeChicangStockList list, final ArrayList items) {
        this.list = list;
        this.items = items;
    }

    @Override
    public void run() {
        // The adapter must be a StockListAdapter or the cast throws; a null adapter skips the item
        // update, but the visibility changes below still run, so the list view itself must exist.
        UsTradeChicangStockList.StockListAdapter adapter = (UsTradeChicangStockList.StockListAdapter)UsTradeChicangStockList.getListView(this.list).getAdapter();
        if (adapter != null) {
            adapter.setItems(this.items);
            adapter.notifyDataSetChanged();
        }
        UsTradeChicangStockList.getListView(this.list).setVisibility(View.GONE);
        UsTradeChicangStockList.getEmptyView(this.list).setVisibility(View.VISIBLE);
    }
}
