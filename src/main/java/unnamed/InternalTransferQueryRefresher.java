/*
 * Runnable that calls DYHInternalTransferQuery.resetSelection on the held query when it runs, so
 * the selection reset can be deferred.
 */
package unnamed;

import com.evtanix.android.weituo.dyh.DYHInternalTransferQuery;

public class InternalTransferQueryRefresher implements Runnable {
    final DYHInternalTransferQuery query;

    public InternalTransferQueryRefresher(DYHInternalTransferQuery query) {
        this.query = query;
    }

    @Override
    public void run() {
        DYHInternalTransferQuery.resetSelection(this.query);
    }
}
