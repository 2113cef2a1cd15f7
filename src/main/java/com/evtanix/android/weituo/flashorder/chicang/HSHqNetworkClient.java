/*
 * Serves the holdings list and its live quotes for the flash-order screen. Each reply that
 * `receive` gets is wrapped in a timestamped cache item on the logged-in account. Table replies
 * also go to the capital manager, which is wired back to this object through `pageViewConnection`.
 * That link is how `requestHangqing` and `updateStockListView` get called here. `requestHangqing`
 * saves the quote string in `mRequestText`, which the inner client reads when it sends request
 * 1307. Quote tables come back through the inner client to the manager. `request()` first tries
 * the account cache and only falls back to a network request when no usable flash-order list is
 * cached.
 */
package com.evtanix.android.weituo.flashorder.chicang;

import android.text.TextUtils;
import android.util.Log;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.AbstractCapitalManager;
import com.evtanix.android.weituo.WeituoCapitalYKManager;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.android.weituo.data.AbsWTDataItem;
import com.evtanix.android.weituo.data.WTCCLBDataItem;
import com.evtanix.android.weituo.data.WTDataCacheManager;
import com.evtanix.android.weituo.data.WTFlagManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plugininterface.StockListModel;
import com.evtanix.util.business.TransAutoReloginManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 沪深闪电下单持仓网络请求工具类，用于获取实时行情
 * 
 */
public class HSHqNetworkClient extends ChicangNetWorkClient implements AbstractCapitalManager.PageViewConnection {

    // 调试标识码
    private static final String TAG = "HuShenNetworkClient";

    // 请求及推送实例Client
    private HqChicangNetworkClient mHqClient = new HqChicangNetworkClient();

    /**
     * Gets the holdings tables through `dataHandle` and the quote tables through the inner client,
     * and calls back into this object.
     */
    private WeituoCapitalYKManager mWeiTuoChiCangYKManager = new WeituoCapitalYKManager();

    // 请求字符串
    private String mRequestText;

    /**
     * 构造函数
     * 
     * @param wtId 微拓帧队列的特征id
     * @param requestTypes 交易请求项
     */
    public HSHqNetworkClient(int wtId, int[] requestTypes) {
        super(wtId, requestTypes);

        // Registering this object lets the manager call `requestHangqing`, `updateStockListView`
        // and the capital view methods here.
        mWeiTuoChiCangYKManager.pageViewConnection = this;
        // Read once when the object is built, so a later change of login does not update it.
        mWeiTuoChiCangYKManager.isDirectUseNewCal = WTFlagManager.getInstance().isCurrentLoginYYBCanUseNewCal();
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        Log.i(TAG, "receive: enter");
        // The superclass handles the reply first, then `dataHandle` runs with `isCache` false, so
        // this live result is written into the account cache.
        super.receive(stuffBaseStruct);

        dataHandle(stuffBaseStruct, false);
    }

    /**
     * With `isCache` true the payload came from the cache in `request()`, so it is only analysed
     * again and not written back.
     */
    private void dataHandle(StuffBaseStruct stuffBaseStruct, boolean isCache) {
        // 获取LoginAccount用于更新数据
        BaseAccount loginAccount = TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin())
                .getLoginAccount();

        WTCCLBDataItem item = new WTCCLBDataItem();
        // Each parsed result is stamped with the time it was parsed, so a cache entry can be told
        // apart from earlier ones.
        item.setTimestamp(System.currentTimeMillis());

        // 解析表格版结构
        if (stuffBaseStruct instanceof StuffTableStruct) {
            Log.i(TAG, "dataHandle: StuffTableStruct");
            item.setPayload(stuffBaseStruct);
            // Only live data is stored, and `mHasRequested` is reset after the store so the cache
            // manager sees the request as answered.
            if (!isCache) {
                if (loginAccount != null && loginAccount.getDataCacheManager() != null) {
                    Log.i(TAG, "dataHandle: StuffTableStruct setData Item");
                    loginAccount.getDataCacheManager().setData(item);
                    loginAccount.getDataCacheManager().mHasRequested = false;
                }
            }

            // 根据标识判断是否去请求行情
            if (isNeedRefreshHQ) {
                // When `isNeedRefreshHQ` is false, this one table skips quote analysis and the
                // flag is set back to true, so the next table is analysed.
                mWeiTuoChiCangYKManager.analyCaptilAndStockListData(stuffBaseStruct, isCache);
            }
            else {
                isNeedRefreshHQ = true;
            }
        }
        // 解析文本版结构
        else if (stuffBaseStruct instanceof StuffTextStruct) {
            // Text replies are cached too, but with no payload set, so `request()` will not treat
            // them as usable cache.
            Log.i(TAG, "dataHandle: StuffTextStruct, text=" + ((StuffTextStruct) stuffBaseStruct).getContent());
            if (!isCache) {
                if (loginAccount != null && loginAccount.getDataCacheManager() != null) {
                    Log.i(TAG, "dataHandle: StuffTextStruct setData");
                    loginAccount.getDataCacheManager().setData(item);
                }
            }
        }
    }

    @Override
    public void request() {
        // 检测是否有缓存，有缓存就使用缓存数据
        BaseAccount loginAccount = TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin())
                .getLoginAccount();
        if (loginAccount != null && loginAccount.getDataCacheManager() != null) {
            // Slot 1 is read and cast to `WTCCLBDataItem`, so whatever is stored there must be of
            // that type.
            AbsWTDataItem bufferData = loginAccount.getDataCacheManager().getData(1);
            WTCCLBDataItem cacheData = null;

            if (bufferData != null) {
                cacheData = (WTCCLBDataItem) bufferData;
            }

            if (cacheData != null && cacheData.getPayload() instanceof StuffTableStruct) {
                // A usable cache entry can only be delivered through the listener, so calling
                // `request()` before a listener is set throws here.
                if (mListener == null) {
                    throw new NullPointerException("please set dataListener first");
                }

                Log.d(TAG, "request: user cache");

                @SuppressWarnings("unchecked")
                // 持仓数据从缓存中获取
                List<WeiTuoChicangStockListNew.StockListItem> cacheList = cacheData.stockList;

                if (null != cacheList && cacheList.size() > 0) {
                    // 缓存为闪电下单持仓数据时直接使用
                    if (cacheList.get(0) instanceof FlashOrderChicangDataItem) {
                        Log.d(TAG, "request: FlashOrderChicangDataItem data");
                        mListener.notifyDataArrival(cacheList);
                        dataHandle(cacheData.getPayload(), true);
                        return;
                    }
                    else {
                        Log.e(TAG, "request: WeituoStockList data, clear it");
                        // A list of another item type was built by a different screen, so it is
                        // dropped and a live request follows.
                        cacheData.clearStockList();
                    }
                }
            }
        }

        Log.d(TAG, "request: send request");
        // Reached when there is no account or cache manager, when the payload is not a table, when
        // the list is empty, or after the list was cleared.
        super.request();
    }

    @Override
    public void removeRequest() {
        super.removeRequest();
        // The quote request is removed as well as the holdings request, and the manager's data is
        // cleared after both.
        mHqClient.removeRequestStuct();

        mWeiTuoChiCangYKManager.clearData(false);
    }

    // ==========================================================================
    // AbstractCapitalManager.PageViewConnection的实现
    // ==========================================================================

    @Override
    public void updateStockListView(ArrayList<StockListModel> dataList) {
        Log.d(TAG, "updateStockListView: enter");
        // A null list is ignored. An empty list still notifies the listener and overwrites the
        // cached list with an empty one.
        if (null == dataList) {
            return;
        }

        ArrayList<WeiTuoChicangStockListNew.StockListItem> itemList = new ArrayList<WeiTuoChicangStockListNew.StockListItem>();
        for (Iterator<StockListModel> iterator = dataList.iterator(); iterator.hasNext();) {
            StockListModel model = iterator.next();

            FlashOrderChicangDataItem item = new FlashOrderChicangDataItem();
            // Each row is copied into a flash-order item, so the `instanceof` check in `request()`
            // will accept the cached list later.
            item.setData(model.getData(), model.getDataColorList());

            itemList.add(item);
        }

        Log.i(TAG, "updateStockListView: notifyDataArrival, size=" + itemList.size());
        // With no listener the rows are still converted and cached.
        if (mListener != null) {
            mListener.notifyDataUpdate(itemList);
        }

        // 获取LoginAccount用于更新数据
        BaseAccount loginAccount = TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin())
                .getLoginAccount();

        WTCCLBDataItem cacheData = null;
        if (loginAccount != null && loginAccount.getDataCacheManager() != null) {
            cacheData = (WTCCLBDataItem) loginAccount.getDataCacheManager().getData(1);
        }

        // Only a cache item that has a payload, such as one made from a table reply, gets the
        // list; text items are skipped.
        if (cacheData != null && cacheData.getPayload() != null) {
            cacheData.setStockList(itemList);
        }
    }

    // ==========================================================================
    // 行情请求接收类
    // ==========================================================================
    /**
     * 持仓行情请求接口实现类
     */
    private class HqChicangNetworkClient implements NetWorkClinet {
        /**
         * 默认构造函数
         */
        public HqChicangNetworkClient() {
            // do nothing
        }

        /**
         * Only quote tables go on to the manager; other reply types are dropped.
         */
        @Override
        public void receive(StuffBaseStruct stuffbasestruct) {
            if (stuffbasestruct instanceof StuffTableStruct) {
                if (null != mWeiTuoChiCangYKManager) {
                    mWeiTuoChiCangYKManager.analyHangqingStockTable(stuffbasestruct);
                }
            }
        }

        @Override
        public void request() {
            int pageid = MiddlewareProxy.getCurrentPageId();

            // A page id of -1 means there is no current page, so no quote request is sent.
            if (pageid != -1) {
                // The request is buffered and then sent, both times with the current page, code
                // 1307 and the saved `mRequestText`.
                MiddlewareProxy.addRequestToBuffer(pageid, 1307, this.getInstance(), mRequestText);
                MiddlewareProxy.request(pageid, 1307, getInstance(), mRequestText, true, false);
            }
        }

        /**
         * 请求数据移除
         */
        public void removeRequestStuct() {
            // The page id is read again at removal time, and the client is taken out of the queue
            // and the requests flushed even when that page id is -1.
            int removePageid = MiddlewareProxy.getCurrentPageId();
            if (removePageid != -1) {
                MiddlewareProxy.removeRequestStruct(removePageid, 1307, this.getInstance());
            }

            QueueManagement.remove(this);
            MiddlewareProxy.requestFlush(false);
        }

        /**
         * 获取当前对象在QueueManagement中的id，获取失败时返回-1
         */
        private int getInstance() {
            // When the queue is full the exception is printed and -1 is returned, and callers pass
            // that -1 on as the id.
            int id = -1;
            try {
                id = QueueManagement.getId(this);
            }
            catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }
    }

    @Override
    public boolean isNeedUpdateStockListView() {
        // 是否需要更新行情界面
        return true;
    }

    @Override
    public void requestHangqing(String requestStockList) {
        Log.e(TAG, "requestHangqing: requestStockList=" + requestStockList);

        // 保存请求字符串
        mRequestText = requestStockList;

        // 请求行情
        if (!TextUtils.isEmpty(mRequestText)) {
            // `mRequestText` is overwritten even when the new value is null or empty, but in that
            // case no quote request is sent.
            mHqClient.request();
        }
    }

    @Override
    public void updateCaptialView(Hashtable<Integer, String> map) {
        // 不做处理
    }

    /**
     * Not an override, so it is only reached when it is called directly with a `Map`.
     */
    public void updateCapitalView(Map<Integer, String> map) {
        // 不做处理
    }
}
