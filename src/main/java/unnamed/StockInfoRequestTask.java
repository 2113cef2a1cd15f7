/*
 * Runs on the thread pool to resolve one stock. A database record with a valid market id and name,
 * for which isHKMarket is false, is sent back at once. Otherwise the task shows the waiting
 * dialog, requests the URL held in message, dismisses the dialog, and sends the parsed or original
 * stock to the client's handler. New data is stored through saveStockInfo.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.net.http.HttpRequest;
import android.os.Message;

import com.evtanix.middleware.MiddlewareProxy;

import java.net.HttpURLConnection;

class StockInfoRequestTask implements Runnable {
    final StockInfoHttpClient owner;
    final EQBasicStockInfo stockInfo;
    final String message;

    StockInfoRequestTask(StockInfoHttpClient owner, EQBasicStockInfo stockInfo, String message) {
        this.owner = owner;
        this.stockInfo = stockInfo;
        this.message = message;
    }


    @Override
    public void run() {
        // 从数据库查询，如果数据库存在，则不用请求服务器
        final EQBasicStockInfo stockInfo2 = MiddlewareProxy.getStockInfoFromDB(stockInfo);
        FileLogger.logInfo(TAG, "EQgotoUnknownFrame 查询数据库marketId=" + (stockInfo2 == null ? "null" : stockInfo2.mMarket));
        // Records for which isHKMarket is true always go to the server, even when the database has
        // them.
        if (stockInfo2 != null
                && stockInfo2.isMarketIdValiable()
                && stockInfo2
                .isStockNameValiable()
                && !MiddlewareProxy
                .isHKMarket(stockInfo2.mMarket)) {
            // When the caller supplied a name that still differs after trimming, the caller's name
            // wins: a copy of the database record carries it to the callback and is saved over the
            // record. For example, "A " and "A" count as equal, while caller "B" against stored
            // "A" delivers and stores "B".
            if (stockInfo.isStockNameValiable()) {
                if (!stockInfo.mStockName.trim().equals(stockInfo2.mStockName.trim())) {
                    //保存到stockInfo3
                    EQBasicStockInfo stockInfo3 = new EQBasicStockInfo(stockInfo2);
                    stockInfo3.mStockName = stockInfo.mStockName;
                    Message msg = owner.handler.obtainMessage(HANDLER_REQUEST_FINISH, stockInfo3);
                    owner.handler.sendMessage(msg);

                    owner.saveStockInfo(stockInfo2, stockInfo3);
                } else {
                    Message msg = owner.handler.obtainMessage(HANDLER_REQUEST_FINISH, stockInfo2);
                    owner.handler.sendMessage(msg);
                }
            } else {
                Message msg = owner.handler.obtainMessage(HANDLER_REQUEST_FINISH, stockInfo2);
                owner.handler.sendMessage(msg);
            }
            return;
        }
        // 请求网络数据
        owner.handler.sendEmptyMessage(HANDLER_DISSMISS_DIALOG);
        owner.handler.sendEmptyMessage(HANDLER_SHOW_DIALOG);

        // execute returns the result directly, so this pool thread waits for the server.
        HttpRequestResult<String> response = ((HttpRequest) HttpRequestFactory.create(message).setRequestConfig(ImageRequestConfig.DEFAULT)).execute();

        owner.handler.sendEmptyMessage(HANDLER_DISSMISS_DIALOG);

        if (response.isSuccess()) {
            String result = response.getData();
            // A blank body sends back the original stock unchanged.
            if (result == null || "".equals(result.trim())) {
                    FileLogger.logInfo(TAG, " response content is null or other request is finished  when getStockInfoByHttpRequest");
                Message msg = owner.handler.obtainMessage(HANDLER_REQUEST_FINISH, stockInfo);
                owner.handler.sendMessage(msg);
                return;
            }
            final EQBasicStockInfo searchedInfo = owner.parseStockSearchData(result, stockInfo.mStockCode);
            // The parsed result may be null; saveStockInfo then stores nothing.
            Message msg = owner.handler.obtainMessage(HANDLER_DATA_REVEIVE, searchedInfo);
            owner.handler.sendMessage(msg);

            owner.saveStockInfo(stockInfo, searchedInfo);
        } else {
            // A non-200 code reports failure, while an unsuccessful result with code 200 is
            // reported as finished; both carry the original stock.
            if (response.getCode() != HttpURLConnection.HTTP_OK) {
                Message msg = owner.handler.obtainMessage(HANDLER_REQUEST_FAILE, stockInfo);
                owner.handler.sendMessage(msg);
                FileLogger.logInfo(TAG, " http connected fail when getStockInfoByHttpRequest");
                return;
            }
            Message msg = owner.handler.obtainMessage(HANDLER_REQUEST_FINISH, stockInfo);
            owner.handler.sendMessage(msg);
        }
    }

    /**
     * These copies of the handler codes must equal StockInfoHandler's.
     */
    private static final String TAG = "StockInfoHttpClient";

    private static final int HANDLER_REQUEST_FAILE = 0x0001;
    private static final int HANDLER_DATA_REVEIVE = 0x0002;
    private static final int HANDLER_REQUEST_FINISH = 0x0003;
    private static final int HANDLER_SHOW_DIALOG = 0x0004;
    private static final int HANDLER_DISSMISS_DIALOG = 0x0005;
 }
