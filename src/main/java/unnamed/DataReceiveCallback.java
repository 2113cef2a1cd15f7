/*
 * Receives a network response for one stock code and feeds it to the owning StockListAdapter: a
 * table response for a still-pending request cancels the timeout and is parsed, falling back to a
 * local query when parsing fails.
 */
package unnamed;

import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

class DataReceiveCallback
        implements DataHandleDelegateListener {
    final StockListAdapter adapter;
    final String stockCode;

    DataReceiveCallback(StockListAdapter stocklistadapter, String s) {
        adapter = stocklistadapter;
        stockCode = s;
    }

    @Override
    public void receiveData(StuffBaseStruct datamessage,
                            NetWorkClientTask baserequest) {
        if (adapter.isRequestPending(baserequest)) {
            if (adapter.timeoutTask != null) {
                adapter.timeoutTask.cancel();
            }
            if (datamessage instanceof StuffTableStruct) {
                if (!adapter.parseStockTable((StuffTableStruct) datamessage, stockCode)) {
                    adapter.queryLocal(stockCode);
                }
            } else {
                // A non-table reply still fires onDataSet for a five-character query in compact
                // mode, so the listener is told even when no rows arrive.
                if (adapter.query != null && adapter.query.length() == 5 && adapter.compactMode && adapter.dataSetListener != null) {
                    adapter.dataSetListener.onDataSet();
                }
                LogUtils.logError("StockListAdapter", "StockListAdapter the strust type is not right");
            }
        } else if (adapter.query != null && adapter.query.length() == 5 && adapter.compactMode && adapter.dataSetListener != null && (datamessage instanceof StuffTableStruct)) {
            adapter.parseStockTable((StuffTableStruct) datamessage, stockCode);
        }
    }
}
