/*
 * On each timer tick, marks a refresh as pending, cancels the adapter's outstanding requests and,
 * outside compact mode, reruns the local query with the current query text.
 */
package unnamed;

import java.util.TimerTask;

class RefreshTimerTask
        extends TimerTask {
    final StockListAdapter adapter;

    RefreshTimerTask(StockListAdapter stocklistadapter) {
        adapter = stocklistadapter;
    }

    @Override
    public void run() {
        adapter.pendingRefresh = true;
        adapter.cancelPendingRequests();
        if (!adapter.compactMode) {
            StockListAdapter.queryLocal(adapter, adapter.query);
        }
    }
}
