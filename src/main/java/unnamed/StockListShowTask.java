/*
 * Runnable that shows a WeiTuoChicangStockListNew's list in place of its empty view, and loads the
 * adapter from the primary items, or from the fallback list when those are null.
 * StockListToggleTask makes the reverse switch.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;

import java.util.ArrayList;

public class StockListShowTask implements Runnable {
    final WeiTuoChicangStockListNew stockList;
    final ArrayList items;
    final ArrayList fallbackItems;

    public StockListShowTask(WeiTuoChicangStockListNew stockList, ArrayList items, ArrayList fallbackItems) {
        this.stockList = stockList;
        this.items = items;
        this.fallbackItems = fallbackItems;
    }

    public void run() {
        // The visibility switch happens even when the adapter is missing.
        WeiTuoChicangStockListNew.getListView(this.stockList).setVisibility(View.VISIBLE);
        WeiTuoChicangStockListNew.getEmptyView(this.stockList).setVisibility(View.GONE);
        if (WeiTuoChicangStockListNew.getAdapter(this.stockList) != null) {
            // Only null selects the fallback; an empty items list is still used as is and shows no
            // rows.
            if (this.items != null) {
                WeiTuoChicangStockListNew.getAdapter(this.stockList).setItems(this.items);
            } else {
                WeiTuoChicangStockListNew.getAdapter(this.stockList).setItems(this.fallbackItems);
            }
            WeiTuoChicangStockListNew.getAdapter(this.stockList).notifyDataSetChanged();
        }
    }
}
