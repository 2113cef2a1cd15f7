/*
 * Runnable that, when run, asks the StockSearch's search input field to take input focus, the
 * reverse of ClearSearchFocusRunnable.
 */
package unnamed;

import com.evtanix.android.component.StockSearch;

public class RequestSearchFocusRunnable implements Runnable {
    final StockSearch stockSearch;

    public RequestSearchFocusRunnable(StockSearch stockSearch) {
        this.stockSearch = stockSearch;
    }

    @Override
    public void run() {
        StockSearch.getSearchInput(stockSearch).requestFocus();
    }
}
