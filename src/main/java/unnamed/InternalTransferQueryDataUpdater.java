/*
 * Runnable that passes a stored StuffBaseStruct to the query's data-back listener through setData
 * when it runs, so received data can be applied later by whatever runs it.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.dyh.DYHInternalTransferQuery;

public class InternalTransferQueryDataUpdater implements Runnable {
    final DYHInternalTransferQuery query;
    final StuffBaseStruct data;

    public InternalTransferQueryDataUpdater(DYHInternalTransferQuery query, StuffBaseStruct data) {
        this.query = query;
        this.data = data;
    }

    @Override
    public void run() {
        DYHInternalTransferQuery.getDataBackListener(this.query).setData(this.data);
    }
}
