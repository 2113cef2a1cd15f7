/*
 * Works out the minimum price step for a stock at a given price by matching that price against
 * banded step tables. A step key for the stock code comes from MiddlewareProxy and is looked up in
 * a table read from SharedPreferences. When that yields 0.0, the isAdd variant falls back to two
 * bundled assets, a code-to-type list and a JSON step table, which are read on a pool thread. The
 * tables live in companion fields shared by all callers, filled on demand or ahead of time by
 * loadLocalPriceStep. Each lookup takes the first entry whose key matches, then the first band
 * that contains the price.
 */
package com.evtanix.android.component

import android.text.TextUtils
import com.google.gson.Gson
import com.evtanix.android.component.HkUsStockPriceStepClient.PriceStepTable
import com.evtanix.common.util.SPHelper
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.util.AppUtil
import com.evtanix.util.HexinThreadPool
import com.evtanix.util.HexinUtils
import com.evtanix.util.Log
import com.evtanix.util.gson.GsonUtil
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

class HkUsStockPriceStepUtil private constructor() {
    companion object {
        /**
         * Creating the singleton also assigns hkUsStockPriceStepClient, so that lateinit field is
         * ready only once instance has been accessed.
         */
        val instance: HkUsStockPriceStepUtil by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            hkUsStockPriceStepClient = HkUsStockPriceStepClient()
            HkUsStockPriceStepUtil()
        }

        /**
         * Holds the entries parsed from the bundled price step asset. It stays empty until
         * loadLocalPriceStep's job or a PriceStepTask parses that asset, and while empty
         * calculatePriceStep returns 0.0.
         */
        var stockPriceStepList = listOf<PriceStepTable.DataBean>()
        lateinit var hkUsStockPriceStepClient: HkUsStockPriceStepClient

        /**
         * Maps a stock code to its step type key, filled from the spread table asset; it is
         * synchronized because both the loadLocalPriceStep pool job and PriceStepTask write to it.
         */
        var stockPriceTypeMap: MutableMap<String, String> = java.util.Collections.synchronizedMap(mutableMapOf())

        /**
         * Holds the table parsed from the SharedPreferences string; the two-argument calculate
         * reads it directly, while getPriceStepTableData loads it on demand.
         */
        var priceStepTable: PriceStepTable? = null

        /**
         * Set to false right after the load job is submitted, not when the job finishes, so later
         * calls skip loading even if that job failed.
         */
        var firstLoader = true
    }

    val price_step = "pricestep.txt"
    val spread_table = "spreadtable.txt"

    /**
     * Uses the queried step key against priceStepTable only; with no table yet or no matching band
     * the result is 0.0, and this variant has no asset fallback.
     */
    fun getMinPriceStep(currentPrice: Double, stockCode: String?): Double {
        var result = 0.0
        if (TextUtils.isEmpty(stockCode)) {
            return result
        }
        // stockCode is non-empty at this point, so the !! cannot throw.
        val code = adjustStockCode(stockCode!!)
        val priceStep = MiddlewareProxy.queryStockPriceStep(code)
        if (!TextUtils.isEmpty(priceStep)) {
            result = calculate(priceStep, currentPrice)
        }
        return result
    }

    /**
     * isAdd picks which band edge counts. True matches from <= price < to, and false matches from
     * < price <= to, so at a band boundary stepping up uses the upper band and stepping down uses
     * the lower one.
     */
    fun getMinPriceStep(currentPrice: Double, stockCode: String?, isAdd: Boolean): Double {
        var result = 0.0
        if (TextUtils.isEmpty(stockCode)) {
            return result
        }
        val code = adjustStockCode(stockCode!!)
        val priceStep = MiddlewareProxy.queryStockPriceStep(code)
        if (!TextUtils.isEmpty(priceStep)) {
            result = calculate(priceStep, currentPrice, isAdd)
        }
        Log.debugLogRecord("DEBUG_INFO", "网络请求后获得步长： $result")
        // Fall back to the bundled asset tables when the queried step is unavailable
        if (result == 0.0 && !TextUtils.isEmpty(stockCode)) {
            // Although the task runs on the pool, get() blocks the calling thread until it ends;
            // the task keys stockPriceTypeMap by the unadjusted stockCode.
            val futureTask = FutureTask(PriceStepTask(currentPrice, stockCode, isAdd))
            HexinThreadPool.getThreadPool().submit(futureTask)
            result = futureTask.get()
            Log.debugLogRecord("DEBUG_INFO", "本地后获得步长： $result")
        }
        return result
    }

    /**
     * Resolves the step from the bundled assets. A cached type in stockPriceTypeMap is used
     * straight away; otherwise the spread table asset is read into the map and the JSON step asset
     * is parsed into stockPriceStepList before the lookup. A failure while parsing or computing
     * from the JSON is printed and leaves 0.0.
     */
    inner class PriceStepTask(
        var currentPrice: Double,
        var stockCode: String,
        var isAdd: Boolean
    ) : Callable<Double> {
        override fun call(): Double {
            val code = stockCode
            var step = 0.0
            val type = stockPriceTypeMap[code]
            if (null != type) {
                // With a cached type this relies on stockPriceStepList having been filled earlier;
                // while it is still empty the step is 0.0.
                step = calculatePriceStep(type, currentPrice, isAdd)
                return step
            } else {
                val activity = MiddlewareProxy.getCurrentActivity()
                val readTypeString =
                    HexinUtils.readStringFromAssets(activity.assets, spread_table)
                // Each CRLF-separated line is read as "code|type". Lines with fewer than two
                // fields are skipped, and later lines overwrite earlier ones for the same code.
                val splits = readTypeString.split("\r\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (s in splits) {
                    val countSplits = s.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (countSplits.size >= 2) {
                        stockPriceTypeMap[countSplits[0]] = countSplits[1]
                    }
                }
                val realCode = stockPriceTypeMap[code]
                if (realCode != null && realCode.isNotEmpty()) {
                    val activity = MiddlewareProxy.getCurrentActivity()
                    val priceString =
                        HexinUtils.readStringFromAssets(activity.assets, price_step)
                    val priceGson = Gson()
                    try {
                        val priceTable =
                            priceGson.fromJson(priceString, PriceStepTable::class.java)
                        // Replaces the shared list; a null data field throws here and is caught
                        // below.
                        stockPriceStepList = priceTable.data!!
                        step = calculatePriceStep(realCode, currentPrice, isAdd)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }

            }
            return step
        }
    }

    /**
     * Applies the same band rule as the three-argument calculate, but over stockPriceStepList from
     * the assets. Example: with bands [0, 0.25) giving 0.001 and [0.25, 0.5) giving 0.005, price
     * 0.25 yields 0.005 when isAdd and 0.001 otherwise, and a price outside every band yields 0.0.
     */
    private fun calculatePriceStep(type: String, currentPrice: Double, isAdd: Boolean): Double {
        var step = 0.0
        val size = stockPriceStepList.size
        for (i in 0 until size) {
            if (type == stockPriceStepList.get(i).keyNum) {
                val stepList = stockPriceStepList.get(i).content
                if (stepList != null) {
                    for (j in stepList.indices) {
                        if (isAdd) {
                            if (currentPrice >= stepList[j].from && currentPrice < stepList[j].to) {
                                step = stepList[j].spread
                                break
                            }
                        } else {
                            if (currentPrice > stepList[j].from && currentPrice <= stepList[j].to) {
                                step = stepList[j].spread
                                break
                            }
                        }
                    }
                }
                // Only the first entry with a matching key is searched, whether or not one of its
                // bands matched.
                break
            }
        }
        return step
    }

    /**
     * Preloads both asset tables on a pool thread so later PriceStepTask calls can find a cached
     * type. It returns at once and does not wait for the load to finish.
     */
    fun loadLocalPriceStep() {
        if (firstLoader) {
            HexinThreadPool.getThreadPool().execute {
                val activity = MiddlewareProxy.getCurrentActivity()
                val readTypeString = HexinUtils.readStringFromAssets(activity.assets, spread_table)
                val splits = readTypeString.split("\r\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (s in splits) {
                    val countSplits = s.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (countSplits.size >= 2) {
                        stockPriceTypeMap[countSplits[0]] = countSplits[1]
                    }
                }
                val activity1 = MiddlewareProxy.getCurrentActivity()
                val priceString = HexinUtils.readStringFromAssets(activity1.assets, price_step)
                val priceGson = Gson()
                val priceTable = priceGson.fromJson(priceString, PriceStepTable::class.java)
                stockPriceStepList = priceTable.data!!
            }
            firstLoader = false
        }
    }

    /**
     * Matches only from <= price < to. For example, with a band [10, 20), a price of 20 falls to
     * the next band.
     */
    private fun calculate(keyNum: String, currentPrice: Double): Double {
        var step = 0.0
        val data = priceStepTable?.data
        val size = data?.size ?: 0
        lwa@ for (i in 0 until size) {
            if (keyNum == data?.get(i)?.keyNum) {
                val stepList = data[i].content
                if (stepList != null) {
                    for (j in stepList.indices) {
                        if (currentPrice >= stepList[j].from && currentPrice < stepList[j].to) {
                            step = stepList[j].spread
                            break@lwa
                        }
                    }
                }
                break@lwa
            }
        }
        return step
    }

    /**
     * Reads through getPriceStepTableData, so the SharedPreferences table is loaded on first use.
     */
    private fun calculate(keyNum: String, currentPrice: Double, isAdd: Boolean): Double {
        var step = 0.0
        val data = getPriceStepTableData()
        val size = data?.size ?: 0
        lwa@ for (i in 0 until size) {
            if (keyNum == data?.get(i)?.keyNum) {
                val stepList = data.get(i).content
                if (stepList != null) {
                    for (j in stepList.indices) {
                        if (isAdd) {
                            if (currentPrice >= stepList[j].from && currentPrice < stepList[j].to) {
                                step = stepList[j].spread
                                break@lwa
                            }
                        } else {
                            if (currentPrice > stepList[j].from && currentPrice <= stepList[j].to) {
                                step = stepList[j].spread
                                break@lwa
                            }
                        }
                    }
                }
                break@lwa
            }
        }
        return step
    }

    /**
     * Loads only while the table or its data is null. An empty stored string leaves the table null
     * and returns null, which callers count as size 0.
     */
    private fun getPriceStepTableData(): List<PriceStepTable.DataBean>? {
        if (priceStepTable == null || priceStepTable?.data == null) {
            val typeString = SPHelper.getStringSPValue(
                AppUtil.getContext(),
                "_sp_hk_stock_price_step_type_value",
                "_sp_hk_stock_price_step_type_value"
            )
            if (!TextUtils.isEmpty(typeString)) {
                priceStepTable =
                    GsonUtil.fromJson(typeString, PriceStepTable::class.java)
            }
        }
        return priceStepTable?.data
    }

    /**
     * Delegates to the client that was created together with the singleton.
     */
    fun updatePriceTable() {
        hkUsStockPriceStepClient.updatePriceStep()
    }

    // Five-digit numeric codes: a leading "0" is replaced by "HK", otherwise "K" is prefixed
    private fun adjustStockCode(stockCode: String): String {
        // Example: "00700" becomes "HK0700" and "12345" becomes "K12345"; codes of any other
        // length, or with non-digits, are returned unchanged.
        var stockCode = stockCode
        if (stockCode.length == 5 && HexinUtils.isDigital(stockCode)) {
            val codeBuffer = StringBuffer()
            if (stockCode.length == 5) {
                val code = stockCode.substring(0, 1)
                if (code == "0") {
                    codeBuffer.append("HK")
                    val num = stockCode.substring(1)
                    codeBuffer.append(num)
                } else {
                    codeBuffer.append("K")
                    codeBuffer.append(stockCode)
                }
            } else {
                codeBuffer.append("K")
                codeBuffer.append(stockCode)
            }
            stockCode = codeBuffer.toString()
        }
        return stockCode
    }
}
