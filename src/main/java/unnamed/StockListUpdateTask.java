/*
 * Each instance fixes its mode at construction: the rows constructor nulls both strings, the
 * string constructor nulls rows, and run checks rows alone to choose.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

import java.util.List;

/**
 * Runnable that defers showAlertDialog with both strings, as StockListRefreshTask does; given
 * rows instead, it puts them into the list's adapter.
 */
public class StockListUpdateTask implements Runnable {
    final WeiTuoChicangStockList stockList;
    final String first;
    final String second;
    final List<WeiTuoChicangStockList.StockRow> rows;

    public StockListUpdateTask(WeiTuoChicangStockList stockList, String first, String second) {
        this.stockList = stockList;
        this.first = first;
        this.second = second;
        this.rows = null;
    }

    public StockListUpdateTask(WeiTuoChicangStockList stockList, List<WeiTuoChicangStockList.StockRow> rows) {
        this.stockList = stockList;
        this.first = null;
        this.second = null;
        this.rows = rows;
    }

    public void run() {
        // A rows constructor given null falls through to showAlertDialog with two null strings.
        if (this.rows != null) {
            WeiTuoChicangStockList.ChiCangAdapter adapter = WeiTuoChicangStockList.getAdapter(this.stockList);
            // Without an adapter, the rows are dropped and no alert is shown, because of the
            // return below.
            if (adapter != null) {
                adapter.setItems(this.rows);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        WeiTuoChicangStockList.showAlertDialog(this.stockList, this.first, this.second);
    }
}
