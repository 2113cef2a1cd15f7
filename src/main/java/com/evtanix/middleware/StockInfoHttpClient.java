/*
 * Resolves a stock's full record (code, name, pinyin, market) for a registered callback. It first
 * looks the stock up in the local database on a pool thread. If that record is missing, incomplete
 * or has market "177" or "178", it fetches an HTTP search result instead, picks the best line and
 * merges it back into the database. Every result goes through one Handler, which also shows and
 * cancels a waiting dialog, so the callback runs on that Handler's thread. Set the callback before
 * calling getStockInfo; remove() clears it so that results arriving later are dropped.
 */
package com.evtanix.middleware;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpTools;
import com.evtanix.util.Log;

import java.io.UnsupportedEncodingException;

public class StockInfoHttpClient {

    /**
     * Receives the resolved record on the Handler's thread; it is called with null when
     * getStockInfo is given null.
     */
    public interface StockInfoCallBack {
        void dispathStockInfo(EQBasicStockInfo stockInfo);
    }

    private static final String UTF = "UTF-8";

    private static final String GBK = "GBK";

    private static final int HTTP_RESPONSE_SUCCESS = 200;

    /**
     * HANDLER_TIME_OUT, HANDLER_DEFAULT_GO and HANDLER_DATA_REVEIVE are handled identically in
     * handleMessage, so they differ only in which path sent them.
     */
    private static final int HANDLER_TIME_OUT = 1;

    private static final int HANDLER_DATA_REVEIVE = 2;

    private static final int HANDLER_DEFAULT_GO = 3;

    private static final int HANDLER_SHOW_DIALOG = 4;

    private static final int HANDLER_CANCEL_DIALOG = 5;

    /**
     * Created lazily on the first show, reused across requests, and released by remove().
     */
    private HXProgressDialog mWaitingDialog;

    /**
     * 回调方法
     */
    private StockInfoCallBack mStockInfoCallBack;

    private static final String TAG = "StockInfoHttpClient";

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs
     * this client; dialog work and callback delivery happen there, never on the pool thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_SHOW_DIALOG:
                showWaitingDialog();
                break;
            case HANDLER_CANCEL_DIALOG:
                cancelWaitingDialog();
                break;

            // All three result codes fall through to one delivery; if the callback has been
            // cleared or obj is not an EQBasicStockInfo, the result is dropped without notice.
            case HANDLER_TIME_OUT:
            case HANDLER_DEFAULT_GO:
            case HANDLER_DATA_REVEIVE:
                Log.i(TAG, "HANDLER_DATA_REVEIVE");
                if (mStockInfoCallBack != null && msg.obj instanceof EQBasicStockInfo) {
                    EQBasicStockInfo stockInfo = (EQBasicStockInfo) msg.obj;
                    mStockInfoCallBack.dispathStockInfo(stockInfo);
                }
                break;
            default:
                break;
            }

        }

    };

    private void showWaitingDialog() {
        // With no UI manager there is no activity to attach a dialog to, so the request simply
        // runs without one.
        if (MiddlewareProxy.getUiManager() == null) {
            Log.i(TAG, "showWaitingDialog isRequestFinish");
            return;
        }
        Activity activity = MiddlewareProxy.getUiManager().getActivity();
        // A new dialog is only built for an activity that is not finishing; otherwise nothing is
        // created and the null check below skips show().
        if (mWaitingDialog == null && !activity.isFinishing()) {
            mWaitingDialog = new HXProgressDialog(activity);
            mWaitingDialog.setMessage(activity.getResources().getString(
                    R.string.waiting_dialog_notice));
        }
        if (mWaitingDialog != null) {
            mWaitingDialog.show();
        }
    }

    private void cancelWaitingDialog() {
        Log.i(TAG, "cancelWaitingDialog");
        // Cancelling is a no-op unless the dialog is currently visible, so the extra cancel
        // messages sent by the worker are harmless.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.cancel();
        }
    }

    /**
     * A non-null source is resolved asynchronously; a null source is passed straight to the
     * callback, synchronously, on the caller's thread.
     */
    public void getStockInfo(EQBasicStockInfo srcStockInfo) {
        Log.i(TAG, "getStockCodeMarketId");
        if (srcStockInfo != null) {
            handleStockInfoByHttpRequest(srcStockInfo);
        }
        else if (mStockInfoCallBack != null) {
            mStockInfoCallBack.dispathStockInfo(srcStockInfo);
        }
        else {
            Log.d(TAG,
                    "mStockInfoCallBack is null and srcStockInfo is null when execute getStockInfo() method");
        }
    }

    /**
     * Clearing the callback makes the Handler discard results still queued from earlier requests;
     * dropping the dialog reference makes the next show build a fresh dialog for the current
     * activity.
     */
    public void remove() {
        mStockInfoCallBack = null;
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    private void handleStockInfoByHttpRequest(final EQBasicStockInfo srcStockInfo) {

        Log.i(TAG, "handleStockInfoByHttpRequest()");
        // A source whose code fails isStockCodeValiable skips both the database and the network
        // and is handed back unchanged, synchronously.
        if (srcStockInfo != null && srcStockInfo.isStockCodeValiable()) {
            HexinApplication hxApplication = HexinApplication.getHxApplication();
            // The stock code is the format argument of the search URL taken from the string
            // resource.
            final String stockRequestUrl = String.format(
                    hxApplication.getResources().getString(R.string.stock_search_url), srcStockInfo.mStockCode);

            HexinThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {

                    // The database query runs on the pool thread, so it never blocks the Handler's
                    // thread.
                    EQBasicStockInfo stockInfo = MiddlewareProxy.getStockInfoFromDB(srcStockInfo);

                    Log.i(TAG, "EQgotoUnknownFrame 查询数据库marketId="
                            + (stockInfo == null ? "null" : stockInfo.mMarket));
                    if (stockInfo == null || !stockInfo.isMarketIdValiable()
                            || !stockInfo.isStockNameValiable()
                            || TextUtils.equals(stockInfo.mMarket, "177")
                            || TextUtils.equals(stockInfo.mMarket, "178")) { // 查询数据库失败
                        try {
                            // Messages are handled in send order, so any previous dialog is
                            // cancelled and then shown again while the blocking request below
                            // runs; the cancel after it hides the dialog whatever the outcome.
                            mHandler.sendEmptyMessage(HANDLER_CANCEL_DIALOG);
                            mHandler.sendEmptyMessage(HANDLER_SHOW_DIALOG);
                            HttpTools.ResponseBytesMessage msg = HttpTools.getBytesMessage(stockRequestUrl, null, true);
                            mHandler.sendEmptyMessage(HANDLER_CANCEL_DIALOG);
                            if (msg != null) {
                                Log.i(TAG, " handleStockInfoByHttpRequest msg.code=" + msg.responseCode);
                                // Any status other than 200 returns the caller's own object,
                                // unchanged, under the timeout code.
                                if (msg.responseCode != HTTP_RESPONSE_SUCCESS) {
                                    Message message = mHandler.obtainMessage(HANDLER_TIME_OUT,
                                            srcStockInfo);
                                    mHandler.sendMessage(message);
                                    Log.i(TAG, " http connected fail when getStockInfoByHttpRequest");
                                    return;
                                }
                                if (msg.contentBytes != null) {
                                    // An UnsupportedEncodingException here jumps to the catch
                                    // below, and then no result message is sent for this request.
                                    String responseData = getContentByEncodingFromResponse(msg);

                                    if (responseData != null && !"".equals(responseData.trim())) {
                                        // The result is dispatched before the merge, which changes
                                        // srcStockInfo in place. parsedInfo may be null, and then
                                        // the untouched source info is sent instead.
                                        EQBasicStockInfo parsedInfo = parseStockSearchData(responseData, srcStockInfo);
                                        Message message = mHandler.obtainMessage(
                                                HANDLER_DATA_REVEIVE, parsedInfo != null ? parsedInfo : srcStockInfo);
                                        mHandler.sendMessage(message);
                                        mergeAndSaveStockInfo2DB(srcStockInfo, parsedInfo);
                                        return;
                                    }
                                    Log.i(TAG,
                                            " response content is null or other request is finished  when getStockInfoByHttpRequest");
                                }
                                else {
                                    Log.i(TAG, "msg.contentBytes==null when execute getStockInfoByHttpRequest method");
                                }
                            }
                            else {
                                Log.i(TAG, " http request occur a badly problem when execute getStockInfoByHttpRequest() method");
                            }
                            // Reached when the response is null, has no bytes or has blank
                            // content; the caller's source object is returned unchanged.
                            Message message = mHandler.obtainMessage(HANDLER_DEFAULT_GO, srcStockInfo);
                            mHandler.sendMessage(message);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        // 查询数据库成功，此时不扔给web接口了
                        if (srcStockInfo.isStockNameValiable()
                                && !srcStockInfo.mStockName.trim().equals(
                                        stockInfo.mStockName.trim())) {
                            EQBasicStockInfo copyStockInfo = new EQBasicStockInfo(stockInfo);
                            copyStockInfo.mStockName = srcStockInfo.mStockName;
                            Message message = mHandler.obtainMessage(HANDLER_DEFAULT_GO,
                                    copyStockInfo);
                            mHandler.sendMessage(message);

                            mergeAndSaveStockInfo2DB(stockInfo, copyStockInfo);

                        }
                        else {
                            // Names match, or the caller's name is not valid, so the stored record
                            // is delivered as it is.
                            Message message = mHandler.obtainMessage(HANDLER_DEFAULT_GO, stockInfo);
                            mHandler.sendMessage(message);
                        }
                    }
                }

            });
        }
        else {
            // Invalid or null source: delivered synchronously on the caller's thread, or only
            // logged if no callback is set.
            if (mStockInfoCallBack != null) {
                mStockInfoCallBack.dispathStockInfo(srcStockInfo);
            }
            else {
                Log.i(TAG, "mStockInfoCallBack is null when execute handleStockInfoByHttpRequest method");
            }
        }
    }

    /**
     * 优先获取与源代码匹配的数据，没有则取第一条
     * 
     * @param responseData
     * @param srcInfo 
     * @return
     */
    private EQBasicStockInfo parseStockSearchData(String responseData, EQBasicStockInfo srcInfo) {
        // The response holds one stock per "\n"-separated line, with fields split on "|" in the
        // order code, name, pinyin, market; fields beyond the fourth are ignored.
        Log.i(TAG, " parseStockSearchData");
        if (responseData == null || "".equals(responseData)) {
            return null;
        }
        String[] stockStrArr = responseData.split("\n");
        EQBasicStockInfo stockInfo = getStockSearchData(stockStrArr, srcInfo);
        if (stockInfo != null) {
            return stockInfo;
        }

        // Fallback when no line matches the source code: the first line is used even though its
        // code differs from the request, and null is returned if it has fewer than four fields.
        if (stockStrArr != null && stockStrArr.length > 0) {
            String[] selfStocks = stockStrArr[0].split("\\|");
            if (selfStocks != null && selfStocks.length >= 4) {
                stockInfo = new EQBasicStockInfo();
                stockInfo.mStockCode = selfStocks[0];
                stockInfo.mStockName = selfStocks[1];
                stockInfo.mStockPingY = selfStocks[2];
                stockInfo.mMarket = selfStocks[3];
            }
        }
        return stockInfo;
    }

    private EQBasicStockInfo getStockSearchData(final String[] stockStrArr, final EQBasicStockInfo srcInfo) {

        // Without a source code there is nothing to match, so the caller falls back to the first
        // line.
        if (stockStrArr == null
                || stockStrArr.length == 0
                || srcInfo == null
                || srcInfo.mStockCode == null) {
            return null;
        }
        EQBasicStockInfo stock = null;
        // The first line whose code matches is kept. A later line with the same code replaces it
        // and ends the scan only if its name equals the caller's name. Lines "A|X|p|1" and
        // "A|Y|q|2" give market "2" for caller name "Y", but market "1" for caller name "Z" or an
        // empty name.
        for (int i = 0; i < stockStrArr.length; i++) {
            String[] stockAttrs = stockStrArr[i].split("\\|");
            // Lines with fewer than four fields, such as a trailing blank line, are skipped.
            if (stockAttrs != null && stockAttrs.length >= 4) {
                if (srcInfo.mStockCode.equals(stockAttrs[0])) {
                    if (stock == null) {
                        stock = new EQBasicStockInfo();
                        stock.mStockCode = stockAttrs[0];
                        stock.mStockName = stockAttrs[1];
                        stock.mStockPingY = stockAttrs[2];
                        stock.mMarket = stockAttrs[3];
                    }
                    else if (!TextUtils.isEmpty(srcInfo.mStockName)
                            && srcInfo.mStockName.equals(stockAttrs[1])) {
                        stock.mStockCode = stockAttrs[0];
                        stock.mStockName = stockAttrs[1];
                        stock.mStockPingY = stockAttrs[2];
                        stock.mMarket = stockAttrs[3];
                        return stock;
                    }
                }

            }
        }
        return stock;
    }

    /**
     * The callback is read only when a result message is handled, so one set after getStockInfo
     * still receives that request's result.
     */
    public StockInfoCallBack getmStockInfoCallBack() {
        return mStockInfoCallBack;
    }

    public void setmStockInfoCallBack(StockInfoCallBack infoCallBack) {
        mStockInfoCallBack = infoCallBack;
    }

    /**
     * 根据HttpTools.ResponseBytesMessage获取编码过后的Content
     * 
     * @param message
     * @return
     * @throws UnsupportedEncodingException
     */
    private String getContentByEncodingFromResponse(HttpTools.ResponseBytesMessage message)
            throws UnsupportedEncodingException {
        String content = null;
        // The header encoding is compared case-insensitively; any other value, null included,
        // decodes the body as GBK.
        if (GBK.equalsIgnoreCase(message.headEncoding)) {
            content = new String(message.contentBytes, GBK);
        }
        else if (UTF.equalsIgnoreCase(message.headEncoding)) {
            content = new String(message.contentBytes, UTF);
        }
        else {
            content = new String(message.contentBytes, GBK);
        }
        return content;
    }

    /**
     * Writes only when parsedInfo has a valid market and name. It overwrites market, name and pinyin
     * on the first argument in place, then saves that object.
     */
    private void mergeAndSaveStockInfo2DB(EQBasicStockInfo srcStockInfo, EQBasicStockInfo parsedInfo) {
        if (parsedInfo != null && parsedInfo.isMarketIdValiable() && parsedInfo.isStockNameValiable()) {
            if (!TextUtils.isEmpty(parsedInfo.mMarket)) {
                srcStockInfo.mMarket = parsedInfo.mMarket;
            }
            // The name and pinyin are copied even if empty, unlike the market, which is only
            // copied when non-empty.
            srcStockInfo.mStockName = parsedInfo.mStockName;
            srcStockInfo.mStockPingY = parsedInfo.mStockPingY;
            MiddlewareProxy.mergeStockInfoToDB(srcStockInfo);
        }
    }

}
