/*
 * Searches stocks for one keyword, preferring the online query and falling back to the local
 * database.
 */
package unnamed;

import com.evtanix.android.weituo.component.HexinStockSearchView;

public class SearchQueryTask implements Runnable {
    final HexinStockSearchView view;
    final String keyword;

    public SearchQueryTask(HexinStockSearchView searchView,
                           String searchKeyword) {
        view = searchView;
        keyword = searchKeyword;
    }

    @Override
    public void run() {
        // The online query is tried only when there was no earlier response error and the network
        // is connected. If the query returns false, the local search runs as well.
        if (!HexinStockSearchView.isResponseError(view) && LoginChecker.isNetworkConnected()) {
            // 在线查询失败时改查本地库
            if (!HexinStockSearchView.requestStockSearchString(view, keyword)) {
                HexinStockSearchView.searchHexinDB(view, keyword);
            }
        } else {
            HexinStockSearchView.searchHexinDB(view, keyword);
        }
    }
}
