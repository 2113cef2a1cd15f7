/*
 * Sends stock trading requests: a price query before a buy or sell, the order confirmation, and a
 * query for account and stock details. Both queries fill a map of string parameters. They pick the
 * page and frame ids by trade direction and enqueue an HURequest through HURetrofit, whose
 * callback hands results straight to callBack. The confirmation sends a prebuilt string through
 * MiddlewareProxy, and its reply reaches callBack through receive. The one callBack field is
 * replaced on every call.
 */
package com.evtanix.android.weituo.hkustrade.model

import com.evtanix.android.component.StockMarketUtils
import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.exception.QueueFullException
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.QueueManagement
import com.evtanix.middleware.connect.hurequest.HUCallback
import com.evtanix.middleware.connect.hurequest.HURequest
import com.evtanix.middleware.connect.hurequest.HURetrofit
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.middleware.data.mobile.StuffJsonStruct
import com.evtanix.util.Log

class TradeModel : NetWorkClinet {

    /**
     * Typed (Any), because it receives parsed bodies, StuffBaseStruct replies and middleware
     * structs alike, so the caller has to check the runtime type.
     */
    private var callBack: ((Any) -> Unit?)? = null

    /**
     * @港美股买入卖出询价接口
     * @param stockInfo
     * @param isBuy
     * @param callback
     */
    fun requestBuy0rSale(stockInfo: EQBasicStockInfo, isBuy: Boolean, callback: (Any) -> Unit?) {
        callBack = callback
        val map = HashMap<String, String>()
        map["REQTYPE"] = "L"
        // 默认正常下单
        map["MMLB"] = "0"
        map["cmd"] = "jh_return"
        // 证券代码
        val stockCode = HKUSTradeUtils.transferToHkTradeStockCode(stockInfo.mStockCode)
        map["ZQDM"] = stockCode
        // 委托价格
        val wtjg = stockInfo.wtStockPrice
        map["WTJG"] = wtjg
        // 委托数量
        val wtcs = stockInfo.wtStockVolumn
        map["WTSL"] = wtcs
        // 证券名称
        val stockmm = stockInfo.mStockName
        map["zqmc"] = stockmm
        // 交易盘别
        val jypb = stockInfo.wtPanBie
        map["jypb"] = jypb
        map["reqtype_jh"] = "1"
        // Market code: HK gives "HKEX", US gives "US", SH gives "SHSE" and SZ gives "SZSE". A
        // market none of these checks accept leaves scdm unset.
        if (StockMarketUtils.isHK(stockInfo.mMarket)) {
            // 根据market 判断
            map["scdm"] = "HKEX"
        } else if (StockMarketUtils.isUS(stockInfo.mMarket)) {
            map["scdm"] = "US"
        } else if (StockMarketUtils.isSH(stockInfo.mMarket)) {
            map["scdm"] = "SHSE"
        } else if (StockMarketUtils.isSZ(stockInfo.mMarket)) {
            map["scdm"] = "SZSE"
        }
        // Buy and sell differ only in czlb ("B" or "S") and in page/frame (22114/3314 or
        // 22115/3315).
        if (isBuy) {
            map["czlb"] = "B"

            val request = HURequest.Builder().requestType(1376256)
                    .paramsMap(map).pageId(22114).frameId(3314).build()

            HURetrofit.instance.createCall(request).enqueue(object : HUCallback<StockTradeConfirmInfo> {
                override fun onResponse(struct: StuffBaseStruct<StockTradeConfirmInfo>) {
                    // A JSON reply with a non-null body is delivered twice: first the
                    // StockTradeConfirmInfo body, then the struct itself at the following invoke.
                    // Any other reply is delivered once, as the struct.
                    if (struct is StuffJsonStruct<*>) {
                        if (struct.body != null) {
                            val body = struct.body as StockTradeConfirmInfo
                            callBack?.invoke(body)
                        }
                    }
                    callBack?.invoke(struct)
                }

                // No callback is made on failure, so the caller receives nothing.
                override fun onFailure() {

                }
            })

        } else {
            // Same parameters as the buy branch, apart from czlb and the page/frame ids.
            map["czlb"] = "S"

            val request = HURequest.Builder().requestType(1376256)
                    .paramsMap(map).pageId(22115).frameId(3315).build()

            HURetrofit.instance.createCall(request).enqueue(object : HUCallback<StockTradeConfirmInfo> {
                override fun onResponse(struct: StuffBaseStruct<StockTradeConfirmInfo>) {
                    if (struct is StuffJsonStruct<*>) {
                        if (struct.body != null) {
                            val body = struct.body as StockTradeConfirmInfo
                            callBack?.invoke(body)
                        }
                    }
                    callBack?.invoke(struct)
                }

                override fun onFailure() {

                }
            })


        }
    }

    /**
     * @买入卖出下单接口
     * @param str
     * @param isBuy
     * @param callback
     */
    fun requestBuyOrSaleConfirm(str: String, isBuy: Boolean, callback: (Any) -> Unit?) {
        callBack = callback
        // Sell uses 3317/22117 and buy uses 3316/22116. str is sent unchanged, and the reply comes
        // back through receive.
        if (!isBuy) {
            MiddlewareProxy.request(3317, 22117, getInstanceId(), str)
        } else {
            MiddlewareProxy.request(3316, 22116, getInstanceId(), str)
        }

    }

    /**
     * @查询账户信息接口（买入卖出）
     * @param isBuy
     * @param mStockInfo
     * @param isAdd
     * @param callback
     */
    fun requestAccountAndStockInfo(isBuy: Boolean, mStockInfo: EQBasicStockInfo?, isAdd: Boolean, callback: (Any) -> Unit?) {
        callBack = callback
        val map = HashMap<String, String>()
        // Defaults are overwritten by the branches below. HK takes the stock's currency as text (a
        // null info or currency becomes "null"), US gives "USD", and SH/SZ give "CNY". Any other
        // market gives "HKD" with scdm left at "HKEX".
        var currencyTag = "CNY"
        var scdm = "HKEX"
        if (StockMarketUtils.isHK(mStockInfo?.mMarket)) {
            currencyTag = mStockInfo?.currency.toString()
            scdm = "HKEX"

        } else if (StockMarketUtils.isUS(mStockInfo?.mMarket)) {
            currencyTag = "USD"
            scdm = "US"
        } else if (StockMarketUtils.isSH(mStockInfo?.mMarket)) {
            currencyTag = "CNY"
            scdm = "SHSE"
        } else if (StockMarketUtils.isSZ(mStockInfo?.mMarket)) {
            currencyTag = "CNY"
            scdm = "SZSE"
        } else {
            // 默认：
            currencyTag = "HKD"
        }
        map["REQTYPE"] = "L"
        // 默认正常下单
        map["MMLB"] = "0"
        map["cmd"] = "hk_qu_stat"
        map["currency"] = currencyTag

        // zqdm is added only when stock info is given; otherwise the request carries no stock
        // code.
        mStockInfo?.let {
            // 证券代码
            val stockCode = HKUSTradeUtils.transferToHkTradeStockCode(mStockInfo.mStockCode)
            map["zqdm"] = stockCode
        }
        map["scdm"] = scdm
        // Sell uses page 22113/frame 3313 and buy uses 22112/3312. The body is parsed as
        // PersonModel.TradeBaseInfo.
        if (!isBuy) {
            // 卖出
            val request = HURequest.Builder().requestType(1376256)
                    .paramsMap(map).pageId(22113).frameId(3313).build()

            HURetrofit.instance.createCall(request).enqueue(object : HUCallback<PersonModel.TradeBaseInfo> {
                override fun onResponse(struct: StuffBaseStruct<PersonModel.TradeBaseInfo>) {
                    // As in the price query, a JSON reply with a body reaches the callback twice:
                    // once as the body and once as the struct.
                    if (struct is StuffJsonStruct<*>) {
                        if (struct.body != null) {
                            val body = struct.body as PersonModel.TradeBaseInfo
                            callBack?.invoke(body)
                        }
                    }
                    callBack?.invoke(struct)
                }

                // Failures produce no callback.
                override fun onFailure() {

                }
            })
        } else {
            // 买入
            val request = HURequest.Builder().requestType(1376256)
                    .paramsMap(map).pageId(22112).frameId(3312).build()

            HURetrofit.instance.createCall(request).enqueue(object : HUCallback<PersonModel.TradeBaseInfo> {
                override fun onResponse(struct: StuffBaseStruct<PersonModel.TradeBaseInfo>) {
                    if (struct is StuffJsonStruct<*>) {
                        if (struct.body != null) {
                            val body = struct.body as PersonModel.TradeBaseInfo
                            callBack?.invoke(body)
                        }
                    }
                    callBack?.invoke(struct)
                }

                override fun onFailure() {

                }

            })
        }
    }

    /**
     * Returns -1 when QueueManagement throws QueueFullException, after logging it.
     */
    private fun getInstanceId(): Int {
        var result = -1
        try {
            result = QueueManagement.getId(this)
        } catch (e: QueueFullException) {
            Log.printStackTrace(e)
        }
        return result
    }

    /**
     * Receives the middleware replies, which here come from requestBuyOrSaleConfirm, and forwards
     * each one unchanged.
     */
    override fun receive(struct: StuffBaseStruct<Any>) {
        callBack?.invoke(struct)
    }

    /**
     * Empty; requests are sent only by the public methods.
     */
    override fun request() {}
}
