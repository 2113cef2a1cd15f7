/*
 * Resolves a stock's code, name, pinyin and market. getStockInfo2 hands a stock with a usable code
 * to StockInfoRequestTask on the shared thread pool. That task checks the database, otherwise
 * queries the search URL, and reports back through handler. The handler calls callback and shows
 * or cancels the waiting dialog on the main thread. release clears the callback and the dialog, so
 * replies arriving afterwards reach no callback.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

/**
 * http方式获取股票数据
 */
public class StockInfoHttpClient {
    private static final String TAG = "StockInfoHttpClient";

    /**
     * Read by StockInfoHandler on the main thread; when it is null, results are dropped.
     */
    StockInfoCallback callback;

    @SuppressLint("HandlerLeak")
    Handler handler = new StockInfoHandler(this, Looper.getMainLooper());

    private LoadingDialog waitingDialog;

    final void showWaitingDialog() {
        // Without a UI manager there is no Activity to host the dialog.
        if (MiddlewareProxy.getUiManager() == null) {
            FileLogger.logInfo(TAG, "showWaitingDialog isRequestFinish");
            return;
        }
        Activity currentActivity = MiddlewareProxy.getUiManager().getActivity();
        // One dialog is reused for later calls; none is created while the Activity is finishing.
        if (waitingDialog == null && !currentActivity.isFinishing()) {
            waitingDialog = new LoadingDialog(currentActivity);
            waitingDialog.setMessage(currentActivity.getResources().getString(
                    R.string.string_searching_tips));
        }
        if (waitingDialog != null) {
            waitingDialog.show();
        }
    }

    final void cancelWaitingDialog() {
        FileLogger.logInfo(TAG, "cancelWaitingDialog");
        // Cancelling only a showing dialog lets the task send dismiss messages when nothing is
        // shown.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.cancel();
        }
    }

    /**
     * 获取股票信息，结果通过回调分发
     */
    public void getStockInfo2(EQBasicStockInfo srcStockInfo) {
        FileLogger.logInfo(TAG, "getStockCodeMarketId");
        if (srcStockInfo != null) {
            handleStockInfoByHttpRequest2(srcStockInfo);
        } else {
            // A null stock goes straight to the callback as null, on the caller's thread rather
            // than through the handler.
            if (callback != null) {
                callback.dispathStockInfo(srcStockInfo);
            } else {
                FileLogger.logDebug(TAG, "mStockInfoCallBack is null and srcStockInfo is null when execute getStockInfo() method");
            }
        }
    }

    public void release() {
        // Clearing callback first means any reply still queued on the handler is dropped.
        callback = null;
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /*
     * 网络方式获取股票代码，拼音信息，marketid等信息。
     */
    private void handleStockInfoByHttpRequest2(final EQBasicStockInfo srcStockInfo) {
        FileLogger.logInfo(TAG, "handleStockInfoByHttpRequest()");
        // A stock without a valid code is returned unchanged to the callback, on the calling
        // thread.
        if (srcStockInfo == null || !srcStockInfo.isStockCodeValiable()) {
            if (callback != null) {
                callback.dispathStockInfo(srcStockInfo);
            } else {
                FileLogger.logInfo(TAG, "mStockInfoCallBack is null when execute handleStockInfoByHttpRequest method");
            }
            return;
        }

        // The stock code is substituted into the search URL format taken from resources.
        final String url = String.format(
                HexinApplication.getInstance().getResources().getString(R.string.find_stock_by_simple_url),
                srcStockInfo.mStockCode);

        HexinThreadPool.getThreadPool().execute(new StockInfoRequestTask(this, srcStockInfo, url));

    }

    EQBasicStockInfo parseStockSearchData(final String stockInfoStr, final String srcStockCodeStr) {
        FileLogger.logInfo(TAG, " parseStockSearchData");
        EQBasicStockInfo stockInfo = null;
        // A null or empty reply yields null. Lines are split on newlines and fields on '|', in the
        // order code, name, pinyin, market.
        if (stockInfoStr != null && !"".equals(stockInfoStr)) {
            String[] strStockInfos = stockInfoStr.split("\n");

            stockInfo = findMatchingStock(strStockInfos, srcStockCodeStr);

            // 没有完全匹配的结果时取第一条
            if (stockInfo == null) {
                if (strStockInfos != null && strStockInfos.length > 0) {
                    String stockInfoStrs = strStockInfos[0];
                    String[] fileds = stockInfoStrs.split("\\|");

                    // The fallback line also needs at least four fields, otherwise null is
                    // returned.
                    if (fileds != null && fileds.length >= 4) {
                        stockInfo = new EQBasicStockInfo();
                        stockInfo.mStockCode = fileds[0];
                        stockInfo.mStockName = fileds[1];
                        stockInfo.mStockPingY = fileds[2];
                        stockInfo.mMarket = fileds[3];
                    }
                }
            }
        }
        return stockInfo;
    }

    /**
     * Returns the first line that has at least four fields and whose first field equals
     * srcStockCodeStr exactly. For example, lines "C1|N1|P1|M1" and "C2|N2|P2|M2" with code C2
     * give the second. Fields beyond the fourth are ignored.
     */
    private EQBasicStockInfo findMatchingStock(String[] strStockInfos, String srcStockCodeStr) {
        if (strStockInfos == null || strStockInfos.length == 0 || srcStockCodeStr == null) {
            return null;
        }

        for (int i = 0; i < strStockInfos.length; i++) {
            String stockInfos = strStockInfos[i];
            String[] fileds = stockInfos.split("\\|");
            if (fileds != null && fileds.length >= 4) {
                if (srcStockCodeStr.equals(fileds[0])) {
                    //找到相应的stock
                    EQBasicStockInfo stockInfo = new EQBasicStockInfo();
                    stockInfo.mStockCode = fileds[0];
                    stockInfo.mStockName = fileds[1];
                    stockInfo.mStockPingY = fileds[2];
                    stockInfo.mMarket = fileds[3];
                    return stockInfo;
                }
            }
        }

        return null;
    }


    /**
     * Receives the resolved stock, or the original or null when nothing better was found.
     */
    public interface StockInfoCallback {
        void dispathStockInfo(EQBasicStockInfo stockInfo);
    }

    public void setCallback(StockInfoCallback callback) {
        this.callback = callback;
    }


    /*
     * 保存stockInfo信息
     */
    void saveStockInfo(EQBasicStockInfo stockSrc, final EQBasicStockInfo stockDst){
        // Only a result with a valid market id and name is saved. Its market, name and pinyin are
        // copied into stockSrc itself, which is then written to the database, so the caller's
        // object changes too.
        if(stockDst != null && stockDst.isMarketIdValiable() && stockDst.isStockNameValiable()) {
            // 更新数据库
            stockSrc.mMarket = stockDst.mMarket;
            stockSrc.mStockName = stockDst.mStockName;
            stockSrc.mStockPingY = stockDst.mStockPingY;

            MiddlewareProxy.updateStockInfoToDb(stockSrc);
        }
    }

}
