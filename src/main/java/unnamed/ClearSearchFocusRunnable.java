/*
 * Runnable that, when run, takes input focus away from the StockSearch's search input field and
 * does nothing else.
 */
package unnamed;

import com.evtanix.android.component.StockSearch;

public class ClearSearchFocusRunnable implements Runnable {
    final StockSearch stockSearch;

    public ClearSearchFocusRunnable(StockSearch stockSearch) {
        this.stockSearch = stockSearch;
    }

    @Override
    public void run() {
        StockSearch.getSearchInput(stockSearch).clearFocus();
    }
}
