/*
 * Requests the position table for a page through MiddlewareProxy and turns each table reply into a
 * list of FlashOrderChicangDataItem rows. The request is tagged with the instance id
 * QueueManagement gives this client, and removeRequest takes the client out of that queue again.
 * In receive, a StuffTableStruct reply is parsed row by row, reading one value and one color for
 * each configured column id, and the rows go to the listener's notifyDataArrival. Any other reply
 * makes it call notifyDataArrival with null. setListener must be called before a table reply
 * arrives, because a table reply with no listener throws.
 */
package com.evtanix.android.weituo.flashorder.chicang;

import android.util.Log;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单持仓网络基本通信类
 */
public class ChicangNetWorkClient implements NetWorkClinet {
    private static final String TAG = "ChicangNetWorkClient";
    private int mPageId;
    private int[] mIds;

    /**
     * The ids array fixes which table columns are read and in what order for every row; a null or
     * empty array throws NullPointerException, and the array is kept without copying.
     */
    public ChicangNetWorkClient(int pageId, int[] ids) {
        this.mPageId = pageId;
        if (ids == null || ids.length == 0){
            throw new NullPointerException("IDS can not be null");
        } else {
            this.mIds = ids;
        }
    }

    public boolean isNeedRefreshHQ = true;

    protected OnReceiveChicangDataListener mListener;

    @Override
    public void receive(StuffBaseStruct baseStruct) {
        Log.i(TAG, "receive: .........");
        // Only table replies are parsed; a table reply with no listener registered is treated as a
        // setup error and throws rather than being dropped.
        if (baseStruct instanceof StuffTableStruct){
            Log.i(TAG, "receive:StuffTableStruct .........");
            List<WeiTuoChicangStockListNew.StockListItem> items = parseReceivedData(baseStruct);
            if (mListener != null){
                mListener.notifyDataArrival(items);
            } else {
                throw new IllegalArgumentException("ChicangNetWorkClient Listener is null, make sure whether you have registered it");
            }
        } else {
            if (mListener != null){
                mListener.notifyDataArrival(null);
            }

            Log.i(TAG, "receive: type=" + baseStruct);
        }
    }

    protected List<WeiTuoChicangStockListNew.StockListItem> parseReceivedData(StuffBaseStruct baseStruct) {
        StuffTableStruct table = (StuffTableStruct)baseStruct;
        int rowCount = table.getRow();
        List<WeiTuoChicangStockListNew.StockListItem> items = new ArrayList<>();
        for (int row = 0; row < rowCount; row++ ){
            // Each row item is sized to the number of column ids, so all rows have the same width.
            FlashOrderChicangDataItem item = new FlashOrderChicangDataItem(mIds.length);

            for (int id : mIds){
                // A column missing from the table leaves the value null and the color -1, while a
                // present column with a null cell becomes an empty string.
                String[] datas = table.getData(id);
                int[] colors = table.getDataColor(id);
                String value = null;
                int color = -1;
                if (datas != null && datas.length > 0){
                    // Indexing by row assumes every returned column has at least getRow() entries.
                    value = datas[row];
                    value = (value == null) ? "" : value;
                }

                if (colors != null && colors.length > 0){
                    color = colors[row];
                }

                item.setValue(id, value, color);
            }

            items.add(item);
        }


        Log.i(TAG, "receive:StuffTableStruct .........rowcount=" + rowCount);
        return items;
    }

    @Override
    public void request() {
        sendRequest();
    }

    /**
     * Sends exactly the same request as request(); it exists as a separate entry point for the
     * refresh button.
     */
    public void forceRequest(){
        sendRequest();
    }

    private void sendRequest(){
        // Uses the page id current at call time, so a setPageId call affects only later requests.
        MiddlewareProxy.request(2605, mPageId, QueueManagement.getInstanceId(this), "", true, false);
    }

    public void removeRequest(){
        QueueManagement.remove(this);
    }

    public void setListener(OnReceiveChicangDataListener mListener) {
        this.mListener = mListener;
    }

    public interface OnReceiveChicangDataListener {

        /**
         * 通知数据到达
         *
         * @param datas 到达的数据
         */
        void notifyDataArrival(List<WeiTuoChicangStockListNew.StockListItem> datas);

        /**
         * 通知数据进行更新
         * @param datas 更新的数据
         */
        void notifyDataUpdate(List<WeiTuoChicangStockListNew.StockListItem> datas);
    }

    public void setPageId(int mPageId) {
        this.mPageId = mPageId;
    }
}
