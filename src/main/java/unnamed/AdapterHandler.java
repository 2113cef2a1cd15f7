/*
 * Redraws the stock search list on this handler's thread: a message with what 5, posted by
 * StockSearchAdapter when self stocks change, calls notifyDataSetChanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class AdapterHandler extends Handler {
    final StockSearchAdapter adapter;

    AdapterHandler(StockSearchAdapter stockAdapter) {
        adapter = stockAdapter;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
