/*
 * Applies search results to a HexinStockSearchView on the given looper, choosing the action by
 * msg.what; codes other than 1 to 4 are ignored.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.HexinStockSearchView;

import java.util.ArrayList;

public class SearchResultHandler extends Handler {
    final HexinStockSearchView view;

    public SearchResultHandler(HexinStockSearchView searchView,
                               Looper looper) {
        super(looper);
        view = searchView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                LogUtils.logInfo("AM_SEARCHER",
                        "HexinStockSearchView HANDLER_REQUEST_DATA");
                // Code 1 starts an async search only if msg.obj still equals the current keyword,
                // so requests for keywords the user has since changed are dropped.
                if (HexinStockSearchView.getCurrentKeyword(view) != null
                        && HexinStockSearchView.getCurrentKeyword(view).equals(
                        (String) msg.obj))
                    HexinStockSearchView.searchStockAsync(view,
                            HexinStockSearchView.getCurrentKeyword(view));
                break;
            }
            case 2: {
                LogUtils.logInfo("AM_SEARCHER",
                        "HexinStockSearchView HANDLER_SHOW_CURSOR_DATA");
                // Codes 2 and 3 make the result list visible before filling it: code 2 with a
                // Cursor from the local search, code 3 with a list from the service. Each also
                // passes the bundle_key string from the message data.
                HexinStockSearchView.showResultList(view);
                HexinStockSearchView.showCursorResult(view,
                        (Cursor) msg.obj, msg.getData().getString(
                                "bundle_key"));
                break;
            }
            case 3: {
                LogUtils.logInfo("AM_SEARCHER",
                        "HexinStockSearchView HANDLER_SHOW_SERVICE_DATA");
                HexinStockSearchView.showResultList(view);
                ArrayList results = (ArrayList) msg.obj;
                HexinStockSearchView.showServiceData(view,
                        results, msg.getData()
                                .getString("bundle_key"));
                break;
            }
            case 4: {
                // Code 4 only switches the view to its empty state.
                HexinStockSearchView.showEmptyView(view);
                break;
            }
        }
    }
}
