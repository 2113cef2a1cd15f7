/*
 * Fetches a table of holdings and turns each row into a list item for a registered listener.
 * request() sends one middleware request with the fixed id 2605 and the request id given at
 * construction. The reply comes back through receive(), which does one of two things. For a table
 * reply, it parses the rows over the configured field ids and passes the list to onDataLoaded. For
 * any other reply, it passes null. setListener must be called before a table reply arrives, or
 * receive throws. skipFirst is public and is read by HuShenNetworkClient, not here.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.android.weituo.flashorder.chicang.FlashOrderChicangDataItem;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

public class ChicangDataClient implements NetWorkClinet {

    private int requestId;

    private int[] fieldIds;

    public boolean skipFirst = true;

    public ChicangDataClient(int requestId, int[] fieldIds) {
        this.requestId = requestId;
        // Both a null array and an empty one are rejected with NullPointerException, because
        // parsing reads values only through these ids.
        if (fieldIds == null || fieldIds.length == 0) {
            throw new NullPointerException("IDS can not be null");
        }
        this.fieldIds = fieldIds;
    }

    protected ChicangListener listener;

    @Override
    public void receive(StuffBaseStruct dataMessage) {
        LogUtils.logInfo("ChicangNetWorkClient", "receive: .........");

        if (dataMessage instanceof StuffTableStruct) {

            LogUtils.logInfo("ChicangNetWorkClient", "receive:StuffTableStruct .........");

            List<WeiTuoChicangStockListNew.StockListItem> list = parseStockList(dataMessage);
            // The check comes after parsing, so a missing listener throws only for table replies;
            // other replies with no listener are just logged.
            if (listener == null) {
                throw new IllegalArgumentException(
                        "ChicangNetWorkClient Listener is null, make sure whether you have registered it");
            }
            listener.onDataLoaded(list);
        } else {
            if (listener != null) {
                listener.onDataLoaded(null);
            }
            LogUtils.logInfo("ChicangNetWorkClient", "receive: type=" + dataMessage);
        }
    }

    /**
     * Builds one item per row, reading for row j each field id's value and colour at index j.
     * Example: ids {a, b} and 3 rows give 3 items with 2 values each. A missing or empty column
     * gives data null and colour -1; a null cell becomes "". The caller must pass a
     * StuffTableStruct, since the cast is unchecked. Each column array must hold at least getRow()
     * entries, since index j is read directly.
     */
    protected List<WeiTuoChicangStockListNew.StockListItem> parseStockList(StuffBaseStruct dataMessage) {
        StuffTableStruct struct = (StuffTableStruct) dataMessage;
        final int size = struct.getRow();

        List<WeiTuoChicangStockListNew.StockListItem> list = new ArrayList<WeiTuoChicangStockListNew.StockListItem>();

        FlashOrderChicangDataItem item = null;

        for (int j = 0; j < size; ++j) {
            item = new FlashOrderChicangDataItem(fieldIds.length);

            for (int fieldId : fieldIds) {
                String[] dataArray = struct.getData(fieldId);
                int[] colorArray = struct.getDataColor(fieldId);

                String data = null;
                int color = -1;
                if (dataArray != null && dataArray.length > 0) {
                    data = dataArray[j];
                    if (data == null) {
                        data = "";
                    }
                }

                if (colorArray != null && colorArray.length > 0) {
                    color = colorArray[j];
                }

                item.setValue(fieldId, data, color);
            }
            list.add(item);
        }
        LogUtils.logInfo("ChicangNetWorkClient", "receive:StuffTableStruct .........rowcount="
                + size);
        return list;
    }

    @Override
    public void request() {
        sendRequest();
    }

    /**
     * 发送请求
     */
    private void sendRequest() {
        // Every call sends a new request with the same fixed id and this client's request id; no
        // cache is consulted at this level.
        MiddlewareProxy.request(2605, requestId,
                HexinUtils.getInstanceid(this), "", true, false);
    }

    public void setListener(ChicangListener dataListener) {
        this.listener = dataListener;
    }

    /**
     * onDataLoaded gets either a freshly parsed list or null for a non-table reply; onDataUpdated
     * is called by HuShenNetworkClient with rows rebuilt from quote updates.
     */
    public interface ChicangListener {
        void onDataLoaded(List<WeiTuoChicangStockListNew.StockListItem> list);

        void onDataUpdated(List<WeiTuoChicangStockListNew.StockListItem> dataArray);
    }

}
