/*
 * Turns the middleware's trade-fill table into the DRCJModel list drcjModels. refresh either hands
 * off to CapitalRealtimeReceiver when useJsdMode is set, or picks a query from TradeDateCache. On
 * a trade day outside time period 1 it runs a history query; otherwise it runs a position query
 * for the next trade date. Each receiver releases its instance id on reply, parses the table
 * through onStructChanged and stores it in pendingStruct, then calls
 * PositionQueryReceiver.request, which sends nothing.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.data.AbsWTDataItem;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plugininterface.DRCJModel;

import java.util.Hashtable;

public class DrcjCapitalManager extends AbstractCapitalManager {
    public DrcjCapitalManager() {
        super(true);

        // Gives capitalValues an empty table from construction on, so reset always has a map to
        // clear.
        initCache();
    }

    private void initCache() {
        capitalValues = new Hashtable<>();
    }

    @Override
    public void refresh() {
        if (useJsdMode) {
            new CapitalRealtimeReceiver().request();
        } else {
            requestData();
        }
    }

    private void requestData() {
        TradeDateCache tradeDateCache = TradeDateCache.getInstance();

        // Example: a trade day in time period 3 runs the history query; a non-trade day, or period
        // 1, queries fills for nextTradeDate(true).
        if (tradeDateCache.isTradeDayToday() && tradeDateCache.getTimePeriod() != 1) {
            new HistoryQueryReceiver().request();
        } else {
            String tradeDay = tradeDateCache.nextTradeDate(true);
            new PositionQueryReceiver().sendQuery(tradeDay);
        }
    }

    // history query receiver
    public class HistoryQueryReceiver implements NetWorkClinet {
        @Override
        public void receive(StuffBaseStruct dataMessage) {
            // The id is released before parsing, so the receiver does not stay registered once its
            // single reply is in.
            InstanceIdManager.releaseInstanceId(this);

            TradeDateCache tradeDateCache = TradeDateCache.getInstance();

            // In time period 4 an empty or non-table reply is not parsed; a position query for
            // today's date is sent instead, and its reply is handled by
            // PositionQueryReceiver.receive.
            if (tradeDateCache.getTimePeriod() == 4) {
                if (dataMessage instanceof StuffTableStruct
                        && ((StuffTableStruct) dataMessage).getRow() > 0) {
                    onStructChanged(dataMessage);
                    pendingStruct = dataMessage;
                    (new PositionQueryReceiver()).request();
                } else {
                    String tradeDay = tradeDateCache.todayString(true);
                    new PositionQueryReceiver().sendQuery(tradeDay);
                }

            } else {
                onStructChanged(dataMessage);
                pendingStruct = dataMessage;
                (new PositionQueryReceiver()).request();
            }

        }

        @Override
        public void request() {
            try {
                // On QueueFullException the stack trace is printed and no request goes out, so
                // receive is never called for this receiver.
                MiddlewareProxy.request(2609, 1810, InstanceIdManager.allocateInstanceId(this), "", true, false);
            } catch (QueueFullException ex) {
                ex.printStackTrace();
            }
        }
    }

    // position query receiver
    public class PositionQueryReceiver implements NetWorkClinet {
        public void sendQuery(String tradeDay) {
            StringBuilder filterBuilder = new StringBuilder();
            // The filter is CRLF-separated key=value lines; both controls get the same tradeDay
            // value, and rowcount asks for 40 rows.
            filterBuilder.append("ctrlcount=2\r\n").
                    append("ctrlid_0=36633\r\n").append("ctrlvalue_0=").append(tradeDay).append("\r\n").
                    append("ctrlid_1=36634\r\n").append("ctrlvalue_1=").append(tradeDay).append("\r\n").
                    append("reqctrl=4223\r\n").
                    append("rowcount=40\r\n");
            String filter = filterBuilder.toString();
            // A full queue yields -1, and the request is still sent with that id.
            int requestId = allocateQueueId();
            MiddlewareProxy.request(2611, 1824, requestId, filter, true, false);
        }

        private int allocateQueueId() {
            int queueId = -1;
            try {
                queueId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException exception) {
                exception.printStackTrace();
            }

            return queueId;
        }

        @Override
        public void receive(StuffBaseStruct dataMessage) {
            InstanceIdManager.releaseInstanceId(this);

            if (dataMessage instanceof StuffTableStruct) {
                StuffTableStruct stuffTableStruct = (StuffTableStruct)dataMessage;

                int rowCount = stuffTableStruct.getRow();
                // A table with rows is used as it is; an empty or non-table reply falls through to
                // the cached-item check below.
                if (rowCount > 0) {
                    onStructChanged(dataMessage);
                    pendingStruct = dataMessage;
                    (new PositionQueryReceiver()).request();
                    return;
                }
            }

            TradeDateCache tradeDateCache = TradeDateCache.getInstance();
            AbsWTDataItem absWTDataItem = getCurrentItem();

            // The cached payload replaces the reply only if it is a table whose timestamp falls on
            // today when today is a trade day, or within the trade day otherwise; if not, the
            // original reply is parsed, which leaves the list empty.
            if (absWTDataItem != null) {
                if (absWTDataItem.getPayload() instanceof StuffTableStruct) {
                    long timeInMillis = absWTDataItem.getTimestamp();
                    if (tradeDateCache.isTradeDayToday()) {
                        if (tradeDateCache.isToday(timeInMillis)) {
                            dataMessage = absWTDataItem.getPayload();
                        }
                    } else {
                        if (tradeDateCache.isInTradeDay(timeInMillis)) {
                            dataMessage = absWTDataItem.getPayload();
                        }
                    }
                }

            }

            onStructChanged(dataMessage);
            pendingStruct = dataMessage;

            (new PositionQueryReceiver()).request();
        }

        @Override
        public void request() {
            // do nothing
        }
    }

    private AbsWTDataItem getCurrentItem() {
        return null;
    }

    @Override
    public void onStructChanged(StuffBaseStruct dataMessage) {
        if (dataMessage instanceof StuffTableStruct) {
            if (drcjModels != null)
                drcjModels.clear();

            StuffTableStruct stuffTableStruct = (StuffTableStruct)dataMessage;
            int rowCount = stuffTableStruct.getRow();

            // 解析交易返回数据
            String[] filterStock = stuffTableStruct.getData(2102);
            String[] filterPrices = stuffTableStruct.getData(2129);
            String[] filterNums = stuffTableStruct.getData(2128);
            String[] filterDirection = stuffTableStruct.getData(2109);

            // If any of the four columns is missing, or any length differs from the row count, the
            // list stays empty after the clear above.
            if (filterStock == null || filterPrices == null || filterNums == null || filterDirection == null) {

            } else if (filterStock.length == rowCount
                    && filterPrices.length == rowCount
                    && filterNums.length == rowCount
                    && filterDirection.length == rowCount
                    ) {
                for (int i = 0; i < rowCount; i++) {
                    DRCJModel drcjModel = new DRCJModel();
                    drcjModel.stockCode = filterStock[i];
                    drcjModel.chengjiaoPrice = filterPrices[i];
                    drcjModel.chengjiaoNum = filterNums[i];
                    // Only the two sell labels and the two buy labels are kept; a row with any
                    // other direction text is dropped, as is any row that fails isValidData.
                    if ("卖出".equals(filterDirection[i]) || "证券卖出".equals(filterDirection[i])) {
                        drcjModel.isBuy = false;
                        if (drcjModel.isValidData()) {
                            drcjModels.add(drcjModel);
                        }
                    } else if ("买入".equals(filterDirection[i]) || "证券买入".equals(filterDirection[i])) {
                        drcjModel.isBuy = true;
                        if (drcjModel.isValidData()) {
                            drcjModels.add(drcjModel);
                        }
                    }
                }
            }
        } else {

            // A non-table message, including null, leaves the list empty.
            if (drcjModels != null)
                drcjModels.clear();
        }
    }

    @Override
    public void reset(boolean clearListener) {
        // The data containers are cleared either way; clearListener only decides whether the
        // listener is dropped too.
        if (drcjModels != null)
            drcjModels.clear();
        if (this.stockList != null)
            this.stockList.clear();
        if (capitalValues != null) {
            capitalValues.clear();
        }
        if (clearListener) {
            listener = null;
        }
    }
}
