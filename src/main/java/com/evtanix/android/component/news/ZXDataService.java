/*
 * Defines a quote data service for news items: callers register DataReceivedListener callbacks,
 * add the stocks to request, set the request type and frame id, then call requestData.
 * notifyDataReceived carries the code-to-quote map, while getStockDataByStockCode looks up one
 * stock by code.
 */
package com.evtanix.android.component.news;

import com.evtanix.android.component.yidong.YidongStockInfo;
import com.evtanix.app.event.struct.EQBasicStockInfo;

import java.util.List;
import java.util.Map;

public interface ZXDataService {

    public final static String TAG = "ZXDataService";

    /**
     * 添加推送数据接收Listener
     * 
     * @param listener
     *            数据接收回调
     */
    public void addDataReceivedListener(DataReceivedListener listener);

    /**
     * 删除推送数据接收Listener
     * 
     * @param listener
     *            数据接收回调
     */
    public void removeDataReceivedListener(DataReceivedListener listener);

    /**
     * 添加需要请求的股票
     * 
     * @param stockList
     *            股票列表
     */
    public void addRequestStocks(List<EQBasicStockInfo> stockList);

    /**
     * 设置请求类型
     * 
     * @param type
     *            请求类型
     */
    public void setRequestType(int type);

    /**
     * 设置frameId
     * 
     * @param frameId
     *            页面ID
     */
    public void setFrameId(int frameId);

    /**
     * 停止推送服务
     */
    public void stopRealDataNotify();

    public void requestData();

    public void removeRequest();

    /**
     * 通知数据已经返回
     * 
     * @param data
     *            返回的个股数据
     */
    public void notifyDataReceived(Map<String, YidongStockInfo> data);

    public EQBasicStockInfo getStockDataByStockCode(String code);

    /**
     * The callback carries no data, so a listener has to read values back through
     * getStockDataByStockCode.
     */
    public static interface DataReceivedListener {

        public void onDataReceived();
    }
}
