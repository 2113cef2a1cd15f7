/*
 * Requests quote data for one stock and turns each reply into sell and buy lists for a
 * FullSpeedDataReceiver. request builds line-separated parameters from mStockInfo and hands them
 * to MiddlewareProxy under mFrameId. receive filters replies with DataHandleUtils.isStructCorrect,
 * rearranges the four FULL_SPEED_IDS columns into per-row arrays, splits them through
 * transFullSpeedArraysToTwoList using mPreClose, logs both lists and passes them to mListener.
 * mPreClose starts at 0.0 rather than the -1 sentinel, so prices are coloured against zero until
 * setPreClose is called.
 */
package com.evtanix.android.component.fullspeedpankou;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 五档盘口
 *
 */
public class FullSpeedClient implements NetWorkClinet {

    /**
     * Each parameter starts on its own CRLF line: a stock code "X" gives "\r\nstockcode=X", and
     * the market line is added only when isMarketIdValiable() returns true.
     */
    private static final String REQUEST_STOCK_CODE = "\r\nstockcode=";

    private static final String REQUEST_MARKET_ID = "\r\nmarketcode=";

    /**
     * 全速行情各个字段如下：
     * 卖价:code 34402：
     * 卖量:code 34403：
     * 买价:code 34400：
     * 买量:code 34401：
     */
    private static final int FULL_SPEED_IDS[] = {34402, 34403, 34400, 34401};

    private int mFrameId;

    private EQBasicStockInfo mStockInfo;

    private double mPreClose;
    private int mType ;

    private FullSpeedDataReceiver mListener;

    public FullSpeedClient(int frameId, FullSpeedDataReceiver l) {
        mFrameId = frameId;
        mListener = l;
    }

    public int getFrameId() {
        return mFrameId;
    }

    public void setFrameId(int frameId) {
        mFrameId = frameId;
    }

    public FullSpeedDataReceiver getListener() {
        return mListener;
    }

    public void setListener(FullSpeedDataReceiver l) {
        mListener = l;
    }

    public EQBasicStockInfo getStockInfo() {
        return mStockInfo;
    }

    public void setStockInfo(EQBasicStockInfo basicStockInfo) {
        mStockInfo = basicStockInfo;
    }

    public void setPreClose(double preClose) {
        mPreClose = preClose;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void request() {
        if (mStockInfo == null) {
            return;
        }
        String stockcode = mStockInfo.mStockCode;

        if (stockcode == null || "".equals(stockcode)) {
            return;
        }

        String requestParam = REQUEST_STOCK_CODE + stockcode;

        if (mStockInfo.isMarketIdValiable()) {
            requestParam = requestParam + REQUEST_MARKET_ID + mStockInfo.mMarket;
        }

        // Both calls receive the same frame id, 4016, instance id and parameters; keep them
        // matched when changing either.
        MiddlewareProxy.justAddRequestToBufferForRealdata(mFrameId, 4016, HexinUtils.getInstanceid(this),
                requestParam);

        MiddlewareProxy.request(mFrameId, 4016, HexinUtils.getInstanceid(this),
                requestParam, true, false, false);
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {

            // Rejects replies for another stock or with an older timestamp; an accepted reply also
            // advances the stored timestamp.
            boolean isDataCorrect = DataHandleUtils.isStructCorrect(data,mStockInfo);
            if (!isDataCorrect){
                return;
            }

            List<BasePankouDataModel> list1 = new ArrayList<>();
            List<BasePankouDataModel> list2 = new ArrayList<>();

            StuffTableStruct stuffTableStruct = (StuffTableStruct) data;
            int idsCount = FULL_SPEED_IDS.length;
            int row = stuffTableStruct.getRow();
            if (row > 0) {
                // 按列取出数据和颜色,转换成按行存放的二维数组
                String[][] arraySellAndBuy = new String[row][idsCount];
                int[][] arrayColorSellAndBuy = new int[row][idsCount];
                for (int i = 0; i < idsCount; i++) {

                    if (i < FULL_SPEED_IDS.length) {

                        int id = FULL_SPEED_IDS[i];

                        String[] columnValues = stuffTableStruct.getData(id);

                        int[] columnColors = stuffTableStruct.getDataColor(id);


                        if (columnValues != null && columnColors != null) {
                            for (int j = 0; j < row; j++) {
                                String strValue = columnValues[j];
                                // 价格保留两位小数
                                if (id == FULL_SPEED_IDS[0] || id == FULL_SPEED_IDS[2]) {
                                    strValue = DataHandleUtils.processValue(strValue);
                                }
                                arraySellAndBuy[j][i] = strValue != null ? strValue : "";
                                arrayColorSellAndBuy[j][i] = columnColors[j];

                            }
                        }
                    }
                }
                DataHandleUtils.transFullSpeedArraysToTwoList(arraySellAndBuy, arrayColorSellAndBuy, list1, list2, row, mPreClose);
            } else {
                // An empty table ends here without notifying the listener.
                return;
            }

            DataHandleUtils.printList("receive data,sell list,preclose = " + mPreClose, list1);
            DataHandleUtils.printList("receive data,buy list ,preclose = " + mPreClose, list2);


            // list1 holds the sell side and list2 the buy side; either list may be empty.
            if (mListener != null) {
                mListener.onReceiveData(list1, list2);
            }
        }
    }

}
