/*
 * Requests quotes for a list of stock rows through the middleware and writes the response back
 * into those same rows. requestHQData keeps the rows that have a code, builds a pipe-separated
 * stock list and sends it with a queue id obtained for this client. receive then copies columns
 * from the returned table into the kept rows by position, derives two computed fields, optionally
 * filters by market according to currentType, and passes the result to the HQArriveListener. The
 * kept rows are shared state between the two calls, so requestHQData must run before a response
 * arrives.
 */
package com.evtanix.android.weituo.hkustrade.trade;

import android.text.TextUtils;

import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RequestHQClient implements NetWorkClinet {

    private HQArriveListener listener;
    /**
     * Rows awaiting quotes, in request order; receive matches response rows to them by index and
     * may replace this list with a filtered subset.
     */
    private ArrayList<HkUsTradeChicangStockList.StockListItem> data;
    /**
     * Market filter used in receive: -1 keeps every row, 4 keeps rows whose field 2108 is an HK
     * code, 10 keeps rows that are neither HK nor US, and any other value keeps US rows.
     */
    private int currentType = -1;

    public void setListener(HQArriveListener listener) {
        this.listener = listener;
    }

    public interface HQArriveListener {
        void onArrive(ArrayList<HkUsTradeChicangStockList.StockListItem> data);
    }

    @Override
    public void request() {

    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        if (stuffBaseStruct instanceof StuffTableStruct) {
            // Undoes the registration made in getInstanceId as soon as a table arrives, even if
            // the data is then rejected below.
            QueueManagement.remove(this);
            StuffTableStruct struct = (StuffTableStruct) stuffBaseStruct;
            String[] mid_prices = struct.getData(10);

            //量、市场、代码、最新价
            String[] mid_amounts = struct.getData(55);
            String[] mid_markets = struct.getData(34338);
            String[] mid_codes = struct.getData(94);
            DecimalFormat df = new DecimalFormat("0.0");

            // The response is dropped without calling the listener unless all four columns are
            // present and non-empty and the price column has exactly one entry per kept row.
            if (mid_codes == null || mid_prices == null || mid_amounts == null || mid_markets == null
                    || mid_codes.length == 0 || mid_prices.length == 0 || mid_amounts.length == 0 || mid_markets.length == 0
                    || mid_prices == null || mid_prices.length != mid_amounts.length || mid_prices.length != data.size()) {
                return;
            }
            // Row i of the response updates kept row i, overwriting fields 2124, 2103, 2167 and
            // 2108.
            for (int i = 0; i < mid_prices.length; i++) {
                //new price
                data.get(i).setValue(2124, mid_prices[i]);
                //amount
                data.get(i).setValue(2103, mid_amounts[i]);
                data.get(i).setValue(2167, mid_markets[i]);
                data.get(i).setValue(2108, mid_codes[i]);

                String chengbenjia_string = data.get(i).getDataValue(2117);

                // Field 2125 is the product of field 2117 and the new price, to one decimal: 200
                // and 3.25 give "650.0". If either is not numeric, 2125 keeps its old value.
                if (HexinUtils.isDigital(mid_prices[i])
                        && HexinUtils.isDigital(chengbenjia_string)) {
                    double chengbenjia = Double.parseDouble(chengbenjia_string);
                    double current_price = Double.parseDouble(mid_prices[i]);
                    double profit = chengbenjia * current_price;
                    data.get(i).setValue(2125, df.format(profit));

                }

                String preDeposit = data.get(i).getDataValue(2122);
                // Percent change against field 2122: 11 against 10 gives "10.0%", while 10.05
                // against 10 gives "0.5%". A non-numeric value leaves 3616 unset. A base of 0
                // yields infinity or NaN instead of an exception.
                try {
                    double ccj = Double.parseDouble(mid_prices[i]);
                    double prePrice = Double.parseDouble(preDeposit);
                    double profit_perc = (ccj - prePrice) / prePrice * 100;

                    data.get(i).setValue(3616, df.format(profit_perc) + "%");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // The filtered copy replaces data, so a later response is matched against this smaller
            // list.
            if (currentType != -1) {
                ArrayList<HkUsTradeChicangStockList.StockListItem> mDataList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    HkUsTradeChicangStockList.StockListItem stockListItem = data.get(i);
                    switch (currentType) {
                        case 4:
                            if (StockMarketUtils.isHK(stockListItem.getDataValue(2108))) {
                                mDataList.add(stockListItem);
                            }
                            break;
                        case 10:
                            if (!StockMarketUtils.isHK(stockListItem.getDataValue(2108))
                                    && !StockMarketUtils.isUS(stockListItem.getDataValue(2167))
                                    && !StockMarketUtils.isUS(stockListItem.getDataValue(2108))) {
                                mDataList.add(stockListItem);
                            }
                            break;
                        default:
                            if (StockMarketUtils.isUS(stockListItem.getDataValue(2167))
                                    || StockMarketUtils.isUS(stockListItem.getDataValue(2108))) {
                                mDataList.add(stockListItem);
                            }
                            break;
                    }

                }
                data = mDataList;
            }

            if (listener != null) {
                listener.onArrive(data);
            }
        }
    }

    /**
     * 请求行情价格
     */
    public void requestHQData(ArrayList<HkUsTradeChicangStockList.StockListItem> hqDataList, HQArriveListener listener) {
        this.listener = listener;
        requestHQData(hqDataList);
    }

    /**
     * 请求行情价格
     */
    public void requestHQData(ArrayList<HkUsTradeChicangStockList.StockListItem> hqDataList) {
        // An empty input returns before data is reset, so the earlier rows stay in place, while
        // the two-argument overload has already replaced the listener.
        if (hqDataList.size() <= 0) {
            return;
        }
        // Only the caller's rows that have a code are kept, and receive writes into those rows.
        this.data = new ArrayList<>();
        //下面为请求逻辑
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < hqDataList.size(); i++) {
            String stockCode = hqDataList.get(i).getDataValue(2102);
            String stockMarket = hqDataList.get(i).getDataValue(2167);

            //去掉代码为空的情况
            if (TextUtils.isEmpty(stockCode)) {
                continue;
            }
            data.add(hqDataList.get(i));

            // HK codes, and any five-digit numeric code, get a market prefix: "00700" becomes
            // "HK0700", "12345" becomes "K12345", and an HK code "700" becomes "K700". Other codes
            // are sent unchanged.
            if (StockMarketUtils.isHK(stockMarket) || (stockCode.length() == 5 && HexinUtils.isDigital(stockCode))) {
                if (stockCode.length() == 5 && stockCode.substring(0, 1).equals("0")) {
                    sb.append("HK").append(stockCode.substring(1)).append("|");
                } else {
                    sb.append("K").append(stockCode).append("|");
                }
            } else {
                sb.append(stockCode).append("|");
            }
        }
        // rowcount is the number of rows actually requested, excluding rows with an empty code.
        requestHQAddMarket(sb, data.size());
    }

    /**
     * Drops the trailing pipe and adds the row count, so "HK0700|XYZ|" with size 2 becomes
     * "stocklist=HK0700|XYZ\r\nrowcount=2". An empty buffer leaves content empty and nothing is
     * sent.
     */
    public void requestHQAddMarket(StringBuffer sb, int size) {
        String tempStr = sb.toString();

        String content = "";
        if (tempStr.length() > 0) {
            content = tempStr.substring(0, tempStr.length() - 1);
            content = "stocklist=" + content + "\r\n" + "rowcount=" + size;
        }


        if (!TextUtils.isEmpty(content)) {
            MiddlewareProxy.request(2250, 1307, getInstanceId(), content, true, false);
        }
    }

    /**
     * Registers this client with QueueManagement so its response can reach receive; a full queue
     * is logged and -1 is used as the id.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            Log.printStackTrace(e);
        }
        return instanceId;
    }

    /**
     * Unregisters and clears the listener, so a response handled afterwards is not forwarded.
     */
    public void onRemove() {
        QueueManagement.remove(this);
        listener = null;
    }

    /**
     * Takes effect on the next response received, not on rows already delivered.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }
}
