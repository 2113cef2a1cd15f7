/*
 * Runnable that switches the stock list into its populated state; unlike the refresh task, it
 * builds a new adapter on each run instead of reusing the one already attached.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTradeChicangStockList;

import java.util.ArrayList;

/**
 * Shows the list (VISIBLE) and hides the empty view (GONE), then installs a fresh adapter
 * filled with the given items.
 */
public class ChicangStockListShowAdapterTask implements Runnable {
    final UsTradeChicangStockList list;
    final ArrayList items;

    public ChicangStockListShowAdapterTask(final UsTradeChicangStockList list, final ArrayList items) {
        this.list = list;
        this.items = items;
    }

    @Override
    public void run() {
        UsTradeChicangStockList.getListView(list).setVisibility(View.VISIBLE);
        UsTradeChicangStockList.getEmptyView(list).setVisibility(View.GONE);
        // The inner StockListAdapter is created through the list instance and stored on it first,
        // so getStockAdapter returns this new adapter both for loading the items and for attaching
        // it below.
        UsTradeChicangStockList.setStockAdapter(list, list.new StockListAdapter(null));
        UsTradeChicangStockList.getStockAdapter(this.list).setItems(this.items);
        if (UsTradeChicangStockList.getListView(this.list) != null) {
            UsTradeChicangStockList.getListView(this.list).setAdapter(UsTradeChicangStockList.getStockAdapter(list));
        }
    }
}
