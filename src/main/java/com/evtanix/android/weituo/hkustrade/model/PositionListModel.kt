/*
 * Fetches an account's stock holdings from the trading service and fills in each holding's market
 * value, profit amount and profit percentage. The price comes either from the holdings reply
 * itself or from a follow-up quote request. Each requestChiChangList call stores its callback in
 * the callBack field and sends the holdings request. A successful reply goes through calculateSZYK
 * and straight back to the caller, or on to requestHQStock, which builds a code list for
 * requestHQAddMarket. The quote reply overwrites prices, recomputes the figures and hands the same
 * holding objects back through the stored field, so a later call replaces the callback that an
 * earlier pending quote request will use.
 */
package com.evtanix.android.weituo.hkustrade.model

import android.text.TextUtils
import com.evtanix.android.component.StockMarketUtils
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.connect.hurequest.HUCallback
import com.evtanix.middleware.connect.hurequest.HURequest
import com.evtanix.middleware.connect.hurequest.HURetrofit
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.middleware.data.mobile.StuffJsonStruct
import com.evtanix.middleware.data.mobile.StuffTableStruct
import com.evtanix.util.HexinUtils

class PositionListModel {

    /**
     * The success payload handed to the callback; error paths pass the raw reply struct instead,
     * so callers tell the two apart by type.
     */
    class ChicangStockData(
        var ccStocks: List<PersonModel.ChiCangStock.TabledataBean.BodyBean>
    )

    /**
     * Set by every requestChiChangList call and read only by requestHQAddMarket; inside the
     * holdings callbacks the same-named parameter is used instead.
     */
    private var callBack: ((Any) -> Unit)? = null

    //持仓
    fun requestChiChangList(
        type: Int,
        accountNumber: String,
        isAddRequest: Boolean,
        callBack: (Any) -> Unit
    ) {
        this.callBack = callBack

        val paramMap: MutableMap<String, String> = HashMap()
        paramMap["REQTYPE"] = "T";
        paramMap["MMLB"] = "1"
        paramMap["ZJZH"] = accountNumber


        //发送请求
        val request =
            HURequest.Builder().requestType(0x150000).frameId(3301).pageId(22111)
                .paramsMap(paramMap).build()

        val call = HURetrofit.instance.createCall(request)
        // The reply is handled asynchronously, so this method returns before any callback runs.
        call.enqueue(object : HUCallback<PersonModel.ChiCangStock> {

            // A failed request invokes no callback, so the caller is never told.
            override fun onFailure() {

            }

            // Only a JSON reply with a non-null body counts as data; any other reply is passed to
            // the caller as the raw struct. A body with retcode other than "1", or with no rows,
            // ends here with no callback at all.
            override fun onResponse(struct: StuffBaseStruct<PersonModel.ChiCangStock>) {
                if (struct is StuffJsonStruct) {
                    val body = (struct).body
                    if (body != null) {
                        if ("1" == body.retcode) {
                            val ccStocks = body.tabledata?.body
                            if (ccStocks == null || ccStocks.isEmpty()) {
                                return
                            }
                            // Type 1 computes the figures from the price already in the holdings
                            // reply; any other type fetches fresh quotes first and reports only
                            // after they arrive.
                            if (type == 1) {
                                calculateSZYK(ccStocks)
                                callBack.invoke(ChicangStockData(ccStocks))
                            } else {
                                requestHQStock(ccStocks)
                            }
                        }
                        return
                    }
                }
                callBack.invoke(struct)
            }
        })
    }

    /**
     * 计算市值 盈亏金额 盈亏比例
     */
    private fun calculateSZYK(ccStocks: List<PersonModel.ChiCangStock.TabledataBean.BodyBean>) {
        // Works in place on the holding objects, so the caller's list sees the results.
        val size = ccStocks.size
        for (i in 0 until size) {
            // Rows whose price is not numeric keep whatever values the server sent.
            if (!HexinUtils.isNumber(ccStocks[i].gpxj)) {
                continue
            }
            val gpxj = (ccStocks[i].gpxj)!!.toDouble()
            // Quantity is parsed with toInt, so a value such as "200.5" throws and the row stops
            // there. A missing cost throws after gpsz is already set; either way the exception is
            // caught and the loop moves on.
            try {
                val gpsz = (gpxj * (ccStocks[i].gpye?.toInt() ?: 0)).toString()
                ccStocks[i].gpsz = gpsz
                val ykje =
                    ((gpxj - (ccStocks[i].gpcbj?.toDouble() ?: throw NullPointerException())) * (ccStocks[i].gpye?.toInt()
                        ?: 0)).toString()
                ccStocks[i].ykje = ykje
                if (ccStocks[i].gpcbj == null || ccStocks[i].gpcbj!!.isEmpty()) {
                    continue
                }
                // Only a pure-digit zero such as "0" takes this branch; it avoids dividing by a
                // zero cost.
                if (TextUtils.isDigitsOnly(ccStocks[i].gpcbj) && ccStocks[i].gpcbj!!.toInt() == 0) {
                    ccStocks[i].ykbl = "0"
                    continue
                }
                // Example: price 12.5, cost 10, quantity 200 gives gpsz 2500.0, ykje 500.0 and
                // ykbl 25.0.
                val ykbl =
                    (((gpxj - (ccStocks[i].gpcbj?.toDouble() ?: throw NullPointerException())) / (ccStocks[i].gpcbj?.toDouble()
                        ?: throw NullPointerException())) * 100).toString()
                ccStocks[i].ykbl = ykbl
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //持仓
    fun requestChiChangList(
        accountNumber: String,
        isAddRequest: Boolean,
        callBack: (Any) -> Unit
    ) {
        // Same holdings request as the overload above, but it always continues to the quote
        // request and never computes from the reply's own price.
        this.callBack = callBack

        val paramMap: MutableMap<String, String> = HashMap()
        paramMap["REQTYPE"] = "T";
        paramMap["MMLB"] = "1"
        paramMap["ZJZH"] = accountNumber

        //发送请求
        val request =
            HURequest.Builder().requestType(0x150000).frameId(3301).pageId(22111)
                .paramsMap(paramMap).build()

        val call = HURetrofit.instance.createCall(request)
        call.enqueue(object : HUCallback<PersonModel.ChiCangStock> {

            override fun onFailure() {

            }

            override fun onResponse(struct: StuffBaseStruct<PersonModel.ChiCangStock>) {
                if (struct is StuffJsonStruct) {
                    val body = (struct).body
                    if (body != null) {
                        if ("1" == body.retcode) {
                            val ccStocks = body.tabledata?.body
                            if (ccStocks == null || ccStocks.isEmpty()) {
                                return
                            } else {
                                // The quote step is the only path that reports data here; the
                                // callback reaches the caller through the stored field.
                                requestHQStock(ccStocks)
                            }
                        }
                        return
                    }
                }
                callBack.invoke(struct)
            }
        })
    }

    // 请求持仓股票的行情
    private fun requestHQStock(datas: List<PersonModel.ChiCangStock.TabledataBean.BodyBean>) {
        if (datas.isEmpty()) {
            return
        }

        // Builds a "|"-separated code list in the same order as the coded holdings, so quote rows
        // can later be matched by position.
        val codeListBuffer = StringBuffer()
        val size = datas.size
        for (i in 0 until size) { // 组装股票代码代码
            val code: String? = datas[i].zqdm
            val market: String? = datas[i].scdm
            // Skipped codes are not counted in the rowcount, which counts the coded holdings only.
            if (TextUtils.isEmpty(code)) {
                continue
            }
            // Non-HK codes that are not five digits go in unchanged, for example "AAPL". HK codes
            // and five-digit numeric codes get a prefix: "00700" becomes "HK0700", "12345" becomes
            // "K12345", and an HK "700" becomes "K700".
            if (!StockMarketUtils.isHK(market) && (code!!.length != 5 || !HexinUtils.isDigital(
                    code
                ))
            ) { //非港股 并且长度不为5或者不是纯数字
                codeListBuffer.append(code)
                codeListBuffer.append("|")
            } else {
                if (code!!.length == 5) {
                    val substring = code.substring(0, 1)
                    if (substring == "0") {
                        codeListBuffer.append("HK")
                        val stockcode1 = code.substring(1)
                        codeListBuffer.append(stockcode1)
                        codeListBuffer.append("|")
                    } else {
                        codeListBuffer.append("K")
                        codeListBuffer.append(code)
                        codeListBuffer.append("|")
                    }
                }else{
                    codeListBuffer.append("K")
                    codeListBuffer.append(code)
                    codeListBuffer.append("|")
                }
            }


        }
        // The full list is passed on, including holdings without a code, so that the callback can
        // return every holding.
        requestHQAddMarket(codeListBuffer, datas)
    }


    /**
     * 行情接口     */
    fun requestHQAddMarket(
        codeListBuffer: StringBuffer,
        allStocks: List<PersonModel.ChiCangStock.TabledataBean.BodyBean>
    ) {
        // Holdings without a code are not requested, so the quote rows match the coded ones.
        val ccStocks = allStocks.filter { !TextUtils.isEmpty(it.zqdm) }
        // Equals the number of entries appended to the code list, one per coded holding.
        val size = ccStocks.size
        var stockcode = codeListBuffer.toString()
        if (stockcode.isEmpty()) {
            return
        }
        // Drops the trailing "|": "HK0700|AAPL|" with two holdings becomes
        // "stocklist=HK0700|AAPL\r\nrowcount=2".
        stockcode = stockcode.substring(0, stockcode.length - 1)
        val sortType = "stocklist=$stockcode\r\nrowcount=$size"
        if (!TextUtils.isEmpty(sortType)) {
            // Sent as a one-off background request; the real-time push for this frame is stopped
            // once the reply arrives.
            val request =
                HURequest.Builder().requestType(0x10000).frameId(2250).pageId(1307)
                    .isAutoRequest(false).requestInBackground(true).requestText(sortType).build()
            val call = HURetrofit.instance.createCall(request)
            call.enqueue(object : HUCallback<Any> {
                override fun onResponse(struct: StuffBaseStruct<Any>) {
                    if (struct is StuffTableStruct) {
                        // Reads four columns by id; each is an array with one entry per returned
                        // row.
                        val newU = struct.getData(10)
                        val name = struct.getData(55)
                        val currentPrice = struct.getData(34338)
                        val currency = struct.getData(94)
                        // If any column is missing or empty, the method returns without a callback
                        // and without stopping the real-time data.
                        if (currency == null || newU == null || name == null ||
                            currentPrice == null || currency.isEmpty() || newU.isEmpty() || name.isEmpty() || currentPrice.isEmpty()
                        ) {
                            return
                        }
                        // 用行情数据更新持仓股票
                        if (newU.size == name.size && newU.size == ccStocks.size) {
                            val length = newU.size
                            for (i in 0 until length) {
                                ccStocks[i].gpxj = newU[i]
                                // The holding's own currency wins; the quote's currency is used
                                // only when the holding has none.
                                if (!TextUtils.isEmpty(ccStocks[i].currency)) {
                                    ccStocks[i].jybz = ccStocks[i].currency
                                } else {
                                    ccStocks[i].jybz = currency[i]
                                }

                                // Same arithmetic and same exception handling as calculateSZYK,
                                // using the fresh quote price instead of gpxj.
                                try {
                                    (newU[i].toDouble() * (ccStocks[i].gpye?.toInt()
                                        ?: 0)).toString().apply {
                                        ccStocks[i].gpsz = this
                                    }

                                    ((newU[i].toDouble() - (ccStocks[i].gpcbj?.toDouble()
                                        ?: throw NullPointerException())) * (ccStocks[i].gpye?.toInt()
                                        ?: 0)).toString().apply {
                                        ccStocks[i].ykje = this
                                    }

                                    if (ccStocks[i].gpcbj == null || ccStocks[i].gpcbj!!.isEmpty()) {
                                        continue
                                    }
                                    if (TextUtils.isDigitsOnly(ccStocks[i].gpcbj) && ccStocks[i].gpcbj!!.toInt() == 0) {
                                        ccStocks[i].ykbl = "0"
                                        continue
                                    }

                                    (((newU[i].toDouble() - (ccStocks[i].gpcbj?.toDouble()
                                        ?: throw NullPointerException())) / (ccStocks[i].gpcbj?.toDouble()
                                        ?: throw NullPointerException())) * 100).toString().apply {
                                        ccStocks[i].ykbl = this
                                    }


                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        // 回调持仓数据
                        callBack?.invoke(ChicangStockData(allStocks))
                        //请求完一次就去掉订阅
                        MiddlewareProxy.requestStopRealTimeData(2250)

                    }
                }

                // A failed quote request invokes no callback.
                override fun onFailure() {}
            })
        }
    }

}
