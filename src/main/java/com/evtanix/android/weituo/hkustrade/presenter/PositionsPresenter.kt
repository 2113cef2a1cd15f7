/*
 * Loads the current account's holdings and capital for one market tab, where type 0, 1 and 2
 * select Hong Kong, US and mainland markets, and passes the results to the view. getPersonCCAsset
 * records the type, sends the position-list and capital requests, then calls
 * MiddlewareProxy.requestFlush. Returned positions are filtered to the tab's market, shown, and
 * summed by calculateFirst into an asset bean for the view. getNumberOfBuy adds a possibly
 * comma-grouped, space-padded number to a running total.
 */
package com.evtanix.android.weituo.hkustrade.presenter

import android.text.TextUtils
import com.evtanix.android.component.StockMarketUtils
import com.evtanix.android.component.fullspeedpankou.DataHandleUtils
import com.evtanix.android.weituo.hkustrade.account.AccountInfo
import com.evtanix.android.weituo.hkustrade.contract.PositionsContract
import com.evtanix.android.weituo.hkustrade.model.PersonModel
import com.evtanix.android.weituo.hkustrade.model.PositionListModel
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.data.mobile.StuffTableStruct
import com.evtanix.middleware.data.mobile.StuffTextStruct
import com.evtanix.util.HexinUtils

class PositionsPresenter : PBase<PositionsContract.View>(), PositionsContract.Presenter {

    private val personAssetsModel: PersonModel by lazy { PersonModel() }
    private val ccModel: PositionListModel by lazy { PositionListModel() }
    private var currentType = -1
    private val MARKET_ID = 2167
    private val CURRENCY_TYPE = 2003

    override fun getPersonCCAsset(type: Int) {
        // 持仓列表
        val currentName = AccountInfo.getInstance()?.currentName?:""
        currentType = type
        // The callback branches on the runtime type of the result; a StuffTableStruct is ignored.
        ccModel.requestChiChangList(currentType, currentName, true) { runnable ->
            when (runnable) {
                is StuffTableStruct -> {
                }
                is StuffTextStruct -> {
                    // Only the dialog branch is posted through GlobalHandler; the other view calls
                    // run directly in the callback.
                    GlobalHandler.post {
                        view?.showDialog(runnable)
                    }
                }
                is PositionListModel.ChicangStockData -> {
                    if (runnable.ccStocks.isNullOrEmpty()) {
                        view?.showPositionsEmpty()
                    } else {
                        // For example, with type 0 only rows whose jybz is a Hong Kong market are
                        // kept. Type 1 also keeps rows whose scdm is a US code, and type 2 keeps
                        // SH or SZ codes. Any other type drops every row, so the empty view is
                        // shown.
                        val list = runnable.ccStocks!!.filter { bean ->
                            // 过滤持仓界面的数据
                            val scdm = bean.scdm
                            val marketName = bean.jybz
                            when (type) {
                                0 -> StockMarketUtils.isHKMarket(marketName)
                                1 -> StockMarketUtils.isUSMarket(marketName) || StockMarketUtils.isUS(scdm)
                                2 -> StockMarketUtils.isCNMarket(marketName) || StockMarketUtils.isSH(scdm) || StockMarketUtils.isSZ(scdm)
                                else -> false
                            }
                        }
                        if (list.isEmpty()) {
                            view?.showPositionsEmpty()
                        } else {
                            view?.showStockData(list)
                            // The totals cover only the filtered rows, not the whole unfiltered
                            // list.
                            calculateFirst(list)
                        }
                    }
                }
                else -> {}
            }
        }
        // 持仓信息
        val currency = when (type) {
            // Any other type sends an empty currency string.
            0 -> "HKD"
            1 -> "USD"
            2 -> "CNY"
            else -> ""
        }
        personAssetsModel.requestCapitalData(currentName, currency) { runnable ->
            if (runnable is PersonModel.FirstPageCapitalResult) {
                // Only the first body row is shown; a null or empty body leaves the view
                // untouched.
                runnable.tabledata?.body?.let {
                    if (it.isNotEmpty()) {
                        view?.showAssetData(it[0])
                    }
                }
            }
        }
        MiddlewareProxy.requestFlush(false)
    }

    /**
     * 计算持仓市值
     */
    internal fun calculateFirst(values: List<PersonModel.ChiCangStock.TabledataBean.BodyBean>) {
        val result = PersonModel.PersonAssetBean()
        var sum = 0.0
        var ykSum = 0.0
        values.forEach {bean ->
            sum += bean.gpsz?.toDouble()?:0.0
            ykSum += bean.ykje.toDouble()
        }
        result.zsz = DataHandleUtils.processValue(sum.toString())
        result.cczyk = DataHandleUtils.processValue(ykSum.toString())
        view?.showAssetData(result)
    }

    /**
     * 获得委托买入股数
     */
    private fun getNumberOfBuy(buy: String, market: Double): Double {
        // An empty string adds nothing and returns market unchanged.
        if (!TextUtils.isEmpty(buy)) {
            if (HexinUtils.isNumber(buy)) {
                return market + (buy.toDouble())
            } else {
                // Removes commas, then trims characters at or below a space from both ends. While
                // st is 0, i moves right past the leading ones; after that, en moves left past the
                // trailing ones. For " 1,200 ", this yields "1200", which is added to market. An
                // all-blank string yields an empty string.
                val sr: String = buy.replace(",", "")
                var st = 0
                var en = sr.length - 1
                var i = 0
                while (i <= en) {
                    val c = sr[if (st == 0) i else en]
                    if (st == 0) {
                        if (c <= ' ')
                            i++
                        else
                            st = 1
                    } else {
                        if (c <= ' ')
                            en--
                        else
                            break
                    }
                }

                val numberString = sr.subSequence(i, en + 1).toString()
                if (HexinUtils.isNumber(numberString)) {
                    return market + (numberString.toDouble())
                } else {
                    // Text that still fails HexinUtils.isNumber after cleaning adds nothing.
                    return market
                }
            }
        } else {
            return market
        }
    }

    companion object {
        val MARGIN_IDS = arrayOf(3003, 2147, 3004, 3005, 3006, 2125, 2116, 2012, 4001, 4015, 2020)
        /**
         * CASH_IDS is MARGIN_IDS without 4001 and 4015.
         */
        val CASH_IDS = arrayOf(3003, 2147, 3004, 3005, 3006, 2125, 2116, 2012, 2020)
    }
}
