/*
 * Applies messages to its StockListAdapter on the handler's thread, chosen by message.what: 1
 * opens the function menu, 2 and 4 show a toast when showPrices is set, 5 refreshes the list, and
 * 6 installs a new cursor and moves the selection. Other codes are ignored.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.evtanix.util.HexinUtils;

class StockListHandler
    extends Handler {
    final StockListAdapter adapter;

    StockListHandler(StockListAdapter param) {
        this.adapter = param;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                adapter.showFunctionMenu();
                break;
            case 2:
            case 4:
                if (adapter.showPrices) {
                    String s = null;
                    // A non-String obj leaves the toast text null.
                    if (message.obj instanceof String) {
                        s = (String) message.obj;
                    }
                    adapter.showToast(s);
                }
                break;
            case 5:
                adapter.notifyDataSetChanged();
                break;
            case 6:
                LogUtils.logInfo("StockListAdapter", "StockListAdapter HANDLER_SHOW_SERVICE_DATA");
                Cursor cursor = (Cursor) message.obj;
                // A null obj keeps the adapter's stored cursor field unchanged but still passes
                // null to changeCursor.
                if (message.obj != null) {
                    cursor = (Cursor) message.obj;
                    this.adapter.cursor = cursor;
                }
                this.adapter.changeCursor(cursor);
                if (adapter.query != null && adapter.query.length() == 5 && adapter.compactMode
                    && adapter.dataSetListener != null) {
                    adapter.dataSetListener.onDataSet();
                }
                // With no selected stock, a six-character query that returns exactly one row
                // selects row 0 once: ignoreSelf is cleared so a later cursor does not repeat it.
                if (adapter.selectedStock == null && adapter.query != null && adapter.query.length() == 6
                    && cursor != null && cursor.getCount() == 1 && adapter.ignoreSelf) {
                    adapter.ignoreSelf = false;
                    adapter.positionListener.onPositionChanged(0);
                }
                if (adapter.selectedStock != null && cursor != null && cursor.getCount() > 0) {
                    // search backwards for the row matching the selected stock's market; falls back to 0
                    int i = cursor.getCount() - 1;
                    // For example, with 3 rows and a match at row 1, rows 2 and 1 are checked and
                    // 1 is reported; row 0 is never tested.
                    while (i > 0
                        && !HexinUtils.isMatchingByHexinMarketAndMarketName(adapter.getMarketAt(i), adapter.selectedStock.mMarketName)) {
                        i--;
                    }
                    adapter.ignoreSelf = false;
                    adapter.positionListener.onPositionChanged(i);
                }
                // Clearing selectedStock limits the search to the first cursor that arrives after
                // a selection is set.
                adapter.selectedStock = null;
                break;
            default:
                break;
        }
    }
}
