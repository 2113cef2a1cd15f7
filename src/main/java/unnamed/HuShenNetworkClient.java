/*
 * Extends the holdings client with a per-account cache and with live quote updates through a
 * capital manager. request() first reads cache slot 1 of the last-login account. A cached table
 * whose stock list starts with a FlashOrderChicangDataItem is handed to the listener at once and
 * replayed to the manager; otherwise a network request is sent. Each table reply is parsed by the
 * parent, cached and passed to the manager. This object is registered as the manager's listener,
 * so it gets requestHangqing, whose codes the inner requester sends as a quote request. It also
 * gets updateStockListView, whose rebuilt rows go to onDataUpdated and into the cache entry.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.text.TextUtils;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.android.weituo.data.AbsWTDataItem;
import com.evtanix.android.weituo.data.WTCCLBDataItem;
import com.evtanix.android.weituo.data.WTFlagManager;
import com.evtanix.android.weituo.flashorder.chicang.FlashOrderChicangDataItem;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plugininterface.StockListModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class HuShenNetworkClient extends ChicangDataClient implements AbstractCapitalManager.CapitalListener {

    /**
     * Code string from the last requestHangqing call; the inner requester sends it as the quote
     * request payload.
     */
    private String stockListCode;

    private HangqingRequester hangqingRequester = new HangqingRequester();

    /**
     * Shared by the reply path and the inner requester: it gets holdings tables from handleData
     * and quote tables from HangqingRequester.
     */
    private DrcjCapitalManager dataHandler = new DrcjCapitalManager();

    public HuShenNetworkClient(int requestId, int[] fieldIds) {
        super(requestId, fieldIds);

        // autoRefresh is read once here, as WeiTuoChicangStockListNew does, so a later change of the
        // login's new-calculation support does not reach this handler.
        dataHandler.listener = this;
        dataHandler.autoRefresh = WTFlagManager.getInstance().isCurrentLoginYYBCanUseNewCal();
    }

    @Override
    public void receive(StuffBaseStruct dataMessage) {
        LogUtils.logInfo("HuShenNetworkClient", "receive: enter");
        // The parent runs first, so the listener gets the parsed list before the cache is written
        // and the manager refreshed. If the parent throws for a missing listener, nothing is
        // cached.
        super.receive(dataMessage);
        handleData(dataMessage, false);
    }

    /**
     * readCache is true when a cached payload is replayed. Such a payload is not stored again but
     * is still passed to the capital manager.
     */
    private void handleData(StuffBaseStruct dataMessage, boolean readCache) {
        // A new cache item is built for each reply and stamped with the data manager's current
        // timestamp before its type is checked.
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        WTCCLBDataItem selfItem = new WTCCLBDataItem();
        selfItem.setTimestamp(WeiTuoDataManager.getTimestamp());
        if (dataMessage instanceof StuffTableStruct) {
            LogUtils.logInfo("HuShenNetworkClient", "dataHandle: StuffTableStruct");
            selfItem.setPayload(dataMessage);
            if (!readCache) {
                if (account != null && account.getDataCacheManager() != null) {
                    LogUtils.logInfo("HuShenNetworkClient",
                            "dataHandle: StuffTableStruct setData Item");
                    account.getDataCacheManager().setData(selfItem);
                    // Only a table reply clears mHasRequested; a text reply is cached without
                    // touching it.
                    account.getDataCacheManager().mHasRequested = false;
                }
            }

            // Normally the table goes to the capital manager. When skipFirst is false, this one table is
            // skipped and the flag reset, so only one reply is skipped.
            if (skipFirst) {
                dataHandler.refreshStockList(dataMessage, null, true);
            } else {
                skipFirst = true;
            }
        } else if (dataMessage instanceof StuffTextStruct) {
            // A text reply is cached unless replayed, but it is never passed to the manager and
            // leaves skipFirst unchanged.
            LogUtils.logInfo("HuShenNetworkClient", "dataHandle: StuffTextStruct, text="
                    + ((StuffTextStruct) dataMessage).getContent());
            if (!readCache) {
                if (account != null && account.getDataCacheManager() != null) {
                    LogUtils
                            .logInfo("HuShenNetworkClient", "dataHandle: StuffTextStruct setData");
                    account.getDataCacheManager().setData(selfItem);
                }
            }

        }
    }

    @Override
    public void request() {
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        boolean hasData = false;
        if (account != null && account.getDataCacheManager() != null) {
            // Slot 1 is treated as the holdings entry; the cast assumes whatever is stored there
            // is a WTCCLBDataItem.
            AbsWTDataItem item = account.getDataCacheManager().getData(1);
            if (null != item) {
                WTCCLBDataItem chicangItem = (WTCCLBDataItem) item;
                hasData =
                        chicangItem.getPayload() instanceof StuffTableStruct;

                // A cached text payload leaves hasData false, so a fresh network request is sent.
                if (hasData) {
                    // Unlike receive, this path throws NullPointerException when no listener is
                    // set and a cached table exists.
                    if (listener == null) {
                        throw new NullPointerException("please set dataListener first");
                    }
                    LogUtils.logDebug("HuShenNetworkClient", "request: user cache");
                    List<WeiTuoChicangStockListNew.StockListItem> stockList = chicangItem.stockList;
                    if (stockList != null && stockList.size() > 0) {
                        // Only the first entry's type is checked. A list of other item types is
                        // cleared and a request is sent. A null or empty list also falls through
                        // to a request even though a table is cached.
                        if (stockList.get(0) instanceof FlashOrderChicangDataItem) {
                            LogUtils.logDebug("HuShenNetworkClient",
                                    "request: FlashOrderChicangDataItem data");
                            listener.onDataLoaded(stockList);
                            // Passing readCache as true keeps the payload from being stored again,
                            // but the capital manager still receives it.
                            handleData(chicangItem.getPayload(), true);
                            // Returning here skips the network request entirely.
                            return;
                        } else {
                            LogUtils.logError("HuShenNetworkClient",
                                    "request: WeituoStockList data, clear it");
                            chicangItem.clearStockList();
                        }
                    }
                }
            }
        }
        LogUtils.logDebug("HuShenNetworkClient", "request: send request");
        super.request();
    }

    @Override
    public void updateCaptialView(Hashtable<Integer, String> capitalValue) {
    }

    @Override
    public void updateStockListView(ArrayList<StockListModel> stockListData) {
        LogUtils.logDebug("HuShenNetworkClient", "updateStockListView: enter");
        // A null list is ignored: no listener call and no cache change.
        if (null != stockListData) {
            ArrayList<WeiTuoChicangStockListNew.StockListItem> dataArray =
                    new ArrayList<WeiTuoChicangStockListNew.StockListItem>();
            for (StockListModel stockList : stockListData) {
                // Each model becomes a new item filled from its data and colour lists, using the
                // no-argument constructor rather than a field count.
                FlashOrderChicangDataItem item = new FlashOrderChicangDataItem();

                item.setData(stockList.getData(), stockList.getDataColorList());
                dataArray.add(item);
            }
            LogUtils.logInfo("HuShenNetworkClient", "updateStockListView: notifyDataArrival"
                    + ", size=" + dataArray.size());
            // Unlike receive, a missing listener is tolerated here, and the cache is still
            // updated.
            if (listener != null) {
                listener.onDataUpdated(dataArray);
            }

            BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
            WTCCLBDataItem chicangItem = null;

            if (account != null && account.getDataCacheManager() != null) {
                // 使用持仓结构来保存
                chicangItem = (WTCCLBDataItem) account.getDataCacheManager().getData(1);
            }

            // Rows are stored only into an existing cache entry that already holds a payload. With
            // no account, no cache manager or an empty entry, nothing is saved.
            if (chicangItem != null && chicangItem.getPayload() != null) {
                chicangItem.setStockList(dataArray);
            }
        }
    }

    @Override
    public void requestHangqing(String requestStockList) {
        LogUtils.logError("HuShenNetworkClient", "requestHangqing: requestStockList="
                + requestStockList);
        this.stockListCode = requestStockList;
        // stockListCode is replaced even when the new value is null or empty, but only a non-empty
        // value triggers a quote request.
        if (!TextUtils.isEmpty(stockListCode)) {
            hangqingRequester.request();
        }
    }

    @Override
    public boolean isNeedUpdateStockListView() {
        return true;
    }

    /**
     * Sends quote requests for stockListCode on the page that is current when request() runs, and
     * forwards table replies to dataHandler.
     */
    class HangqingRequester implements NetWorkClinet {
        public HangqingRequester() {
        }

        @Override
        public void receive(StuffBaseStruct dataMessage) {
            if (dataMessage instanceof StuffTableStruct) {
                // Only table replies are forwarded to the capital manager; others are dropped.
                if (dataHandler != null) {
                    dataHandler.analyzeHangqingTable(dataMessage);
                }
            }
        }

        @Override
        public void request() {
            int currentPageId = MiddlewareProxy.getCurrentPageId();
            // When getCurrentPageId returns -1, nothing is buffered or sent.
            if (currentPageId != -1) {
                // The request is first buffered and then sent with the same page, id 1307 and code
                // string; each of the two calls asks for its own instance id.
                MiddlewareProxy.addRequestToBuffer(currentPageId, 1307, nextRequestId(),
                        stockListCode);
                MiddlewareProxy.request(currentPageId, 1307, nextRequestId(), stockListCode, true,
                        false);
            }
        }

        private int nextRequestId() {
            // If the id queue is full, the exception is printed and -1 is returned, and the
            // request still goes out with -1.
            int requestId = -1;
            try {
                requestId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return requestId;
        }
    }

}
