/*
 * Holds the stock list for news quotes, forwards requests to a ZXNetworkClientImpl it creates with
 * itself as callback, and fans pushed data out to registered listeners. The client calls
 * notifyDataReceived with a map keyed by stock code. While notification is not stopped, that map
 * replaces mStockData and each listener's onDataReceived is called without arguments, so listeners
 * pull entries through getStockDataByStockCode. requestData clears the stop flag.
 * stopRealDataNotify and removeRequest set it, and removeRequest also tells the client to stop.
 */
package com.evtanix.android.component.news;

import android.text.TextUtils;

import com.evtanix.android.component.yidong.YidongStockInfo;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表数据分发中心，实现实时推送
 *
 */
public class ZXDataServiceImpl implements ZXDataService {
    private ZXNetWorkClient mZXNetWorkClient;

    /**
     * Replaced as a whole by addRequestStocks and handed to the client on each requestData.
     */
    private List<EQBasicStockInfo> mStocks = new ArrayList<EQBasicStockInfo>();
    private List<DataReceivedListener> mDataReceivedListeners = new ArrayList<DataReceivedListener>();

    // 通过外部调用停止回调数据接收修改
    private boolean mStopNotifyDataReceived = false;

    /**
     * Last delivered snapshot; null until the first notification gets past the stop flag.
     */
    private Map<String, YidongStockInfo> mStockData;

    public ZXDataServiceImpl() {
        mZXNetWorkClient = new ZXNetworkClientImpl(this);
    }

    public ZXDataServiceImpl(DataReceivedListener listener) {
        mDataReceivedListeners.add(listener);
        mZXNetWorkClient = new ZXNetworkClientImpl(this);
    }

    @Override
    public void requestData() {
        Log.d("ZXDataService", "ZXDataServiceImpl requestData() called");
        // Cleared first so pushes arriving after this request reach listeners again.
        mStopNotifyDataReceived = false;
        mZXNetWorkClient.request(mStocks);
    }

    @Override
    public void stopRealDataNotify() {
        Log.d("ZXDataService", "ZXDataServiceImpl stopRealDataNotify() called");
        // Only drops notifications, and mStockData keeps its last snapshot; the client is not told
        // to stop.
        mStopNotifyDataReceived = true;
    }

    @Override
    public void removeRequest() {
        Log.d("ZXDataService", "ZXDataServiceImpl removeRequest() called");
        mStopNotifyDataReceived = true;
        if (mZXNetWorkClient != null) {
            mZXNetWorkClient.stopRealDataRequest();
        }
    }

    @Override
    public void addRequestStocks(List<EQBasicStockInfo> stocks) {
        // A null or empty list leaves the previous stocks in place instead of clearing them.
        if (stocks == null || stocks.size() <= 0)
            return;
        mStocks.clear();
        mStocks.addAll(stocks);
    }

    @Override
    public void addDataReceivedListener(DataReceivedListener listener) {
        if (listener == null)
            return;
        if (!mDataReceivedListeners.contains(listener)) {// 如果不存在该监听者，则加入
            mDataReceivedListeners.add(listener);
        }
    }

    @Override
    public void removeDataReceivedListener(DataReceivedListener listener) {
        if (mDataReceivedListeners.contains(listener)) {
            mDataReceivedListeners.remove(listener);
        }
    }

    @Override
    public void notifyDataReceived(Map<String, YidongStockInfo> stockData) {
        // stockData must not be null, since its size is logged first; the client only posts
        // non-null maps.
        Log.d("ZXDataService", "ZXDataServiceImpl notifyDataReceived() called with: stockData = [" + stockData.size() + "]");
        if (!mStopNotifyDataReceived) {
            this.mStockData = stockData;
            for (DataReceivedListener listener : mDataReceivedListeners) {
                listener.onDataReceived();
            }
        }
    }

    @Override
    public EQBasicStockInfo getStockDataByStockCode(String stockCode) {
        YidongStockInfo info = null;
        if (!TextUtils.isEmpty(stockCode) && mStockData != null) {
            Log.d("ZXDataService", "ZXDataServiceImpl getStockDataByStockCode() called with: stockCode = [" + stockCode + "]");
            // Returns what cloneStockInfo gives for the cached entry, not the entry itself; the
            // result is null for an empty code, before any data has arrived, or for an unknown
            // code.
            info = mStockData.get(stockCode);
            if (info != null)
                info = info.cloneStockInfo();
        }
        return info;
    }

    @Override
    public void setFrameId(final int frameId) {
        // Forwarded to the client, which uses the frame id and request type only in
        // stopRealDataRequest.
        mZXNetWorkClient.setFrameId(frameId);
    }

    @Override
    public void setRequestType(final int requestType) {
        mZXNetWorkClient.setRequestType(requestType);
    }
}
