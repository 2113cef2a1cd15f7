/*
 * Loads a trading account's holdings, prices them with live quotes, and merges them with the
 * account's capital figures into one asset summary that is delivered through a callback.
 * requestPersonAsset stores the callback, account and currency view, then starts an asynchronous
 * chain. First it fetches holdings. Next it sends a capital request and a quote request. After the
 * quotes arrive it sends a second capital request, and that reply feeds calculateAll. One call can
 * therefore invoke the callback more than once, with different types: a raw response struct, a
 * FirstPageCapitalResult, and finally a PersonAssetBean. The nested classes are the reply shapes
 * and the summary, and onDestroy clears the callback so later replies are dropped.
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
import com.evtanix.util.CurrencyUtil
import com.evtanix.util.HexinUtils
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The instance keeps one callback, account and currency at a time. The later steps of the chain
 * (requestHQAddMarket and calculateAll) read these fields rather than their own arguments. A
 * second requestPersonAsset made before the first chain ends therefore changes the account and
 * currency those steps use.
 */
class PersonModel {

    /**
     * Set by requestPersonAsset, read by receive, by the three-argument requestCapitalData and by
     * calculateAll, and set to null by onDestroy. While it is null, each reply in the chain still
     * runs but delivers nothing.
     */
    private var callBack: ((Any) -> Unit)? = null

    /**
     * Must be set by requestPersonAsset before requestHQAddMarket runs, because reading it
     * uninitialised throws.
     */
    lateinit var account: String

    /**
     * Currency view ("CNY", "USD", "HKD" or "all") that selects both the capital row and the
     * branch in calculateAll. Like account, it must be set before it is read.
     */
    lateinit var currencyType: String

    /**
     * Lazy scope on the main dispatcher with a SupervisorJob, so one failing child does not cancel
     * its siblings. onDestroy cancels it.
     */
    private val coroutineScope by lazy {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    /**
     * Hands any struct to the stored callback unchanged. It does nothing before requestPersonAsset
     * and after onDestroy.
     */
    fun receive(struct: Any) {
        callBack?.invoke(struct)
    }


    /**
     * Entry point. The fields must be assigned before requestCalculateData because the
     * asynchronous replies read them later.
     */
    fun requestPersonAsset(account: String, type: String, callBack: (Any) -> Unit) {
        this.callBack = callBack
        this.account = account
        this.currencyType = type
        requestCalculateData(account, type)
    }

    /**
     * Capital request used inside the chain. With null or empty holdings it passes the capital
     * body straight to the callback. Otherwise it hands the body and the repriced holdings to
     * calculateAll, which delivers a PersonAssetBean instead.
     */
    fun requestCapitalData(account: String, type: String, ccStocks: List<ChiCangStock.TabledataBean.BodyBean>?) {
        val paramsMap = HashMap<String, String>()
        paramsMap["REQTYPE"] = "T"
        paramsMap["MMLB"] = "R"
        paramsMap["ZJZH"] = account
        paramsMap["currency"] = type
        val httpRequestBuilder = HURequest.Builder()
                .requestType(1376256)
                .frameId(3300)
                .pageId(22100)
                .paramsMap(paramsMap)
                .build()
        // If build returns null, nothing is sent and the callback is never invoked.
        httpRequestBuilder?.let {
            HURetrofit.instance.createCall(it)?.enqueue(object : HUCallback<FirstPageCapitalResult> {
                override fun onResponse(struct: StuffBaseStruct<FirstPageCapitalResult>) {
                    // The unchecked cast is only reached after the is-check confirms a JSON
                    // struct.
                    if (struct is StuffJsonStruct<*>) {
                        (struct as StuffJsonStruct<FirstPageCapitalResult>).body?.also {
                            // The first capital request in requestCalculateData passes null here,
                            // so its reply always goes to the callback as a raw
                            // FirstPageCapitalResult.
                            if (ccStocks == null || ccStocks.isEmpty()) {
                                callBack?.invoke(it)
                                return
                            }
                            calculateAll(it, ccStocks)
                            return
                        }
                    }
                    // Reached for a non-JSON struct or a JSON struct with a null body. The struct
                    // itself is passed on so the caller can inspect it.
                    callBack?.invoke(struct)
                }

                // Failures are silent: no callback runs and the chain stops here.
                override fun onFailure() {

                }
            })
        }
    }

    /**
     * Standalone variant that takes its own callback and ignores the stored one and the holdings.
     * It delivers the body when present, otherwise the raw struct, and nothing on failure.
     */
    fun requestCapitalData(account: String, type: String,  callBack: (Any) -> Unit) {
        val paramsMap = HashMap<String, String>()
        paramsMap["REQTYPE"] = "T"
        paramsMap["MMLB"] = "R"
        paramsMap["ZJZH"] = account
        paramsMap["currency"] = type
        val httpRequestBuilder = HURequest.Builder()
                .requestType(1376256)
                .frameId(3300)
                .pageId(22100)
                .paramsMap(paramsMap)
                .build()
        httpRequestBuilder?.let {
            HURetrofit.instance.createCall(it)?.enqueue(object : HUCallback<FirstPageCapitalResult> {
                override fun onResponse(struct: StuffBaseStruct<FirstPageCapitalResult>) {
                    if (struct is StuffJsonStruct<*>) {
                        (struct as StuffJsonStruct<FirstPageCapitalResult>).body?.also {
                            callBack(it)
                            return
                        }
                    }
                    callBack(struct)
                }

                override fun onFailure() {
                }
            })
        }

    }

    /**
     * Holdings request. It sends no currency parameter, unlike the capital request. On success it
     * forks into the capital request and the quote pipeline.
     */
    private fun requestCalculateData(account: String, currencyType: String) {
        val paramsMap = HashMap<String, String>()
        paramsMap["REQTYPE"] = "T"
        paramsMap["MMLB"] = "1"
        paramsMap["ZJZH"] = account
        val httpRequestBuilder = HURequest.Builder()
                .requestType(1376256)
                .frameId(3300)
                .pageId(22100)
                .paramsMap(paramsMap)
                .build()
        httpRequestBuilder?.let {
            HURetrofit.instance.createCall(it)?.enqueue(object : HUCallback<ChiCangStock> {
                override fun onResponse(struct: StuffBaseStruct<ChiCangStock>) {
                    if (struct is StuffJsonStruct<*>) {
                        (struct as StuffJsonStruct<ChiCangStock>).body?.also {
                            // Only retcode "1" continues the chain. Any other code returns
                            // silently without calling back.
                            if ("1" == it.retcode) {
                                it.tabledata?.body?.also {
                                    if (it.isNotEmpty()) {
                                        // The capital request goes out with null holdings at the
                                        // same time as the quote lookup. The callback gets the
                                        // plain capital result now, and a PersonAssetBean later if
                                        // the quotes succeed.
                                        requestCapitalData(account, currencyType, null)
                                        requestHQStock(it)
                                        return
                                    }
                                }
                                // A null or empty holdings table still yields the plain capital
                                // result, but no quote request and no PersonAssetBean.
                                requestCapitalData(account, currencyType, null)

                                return
                            }
                            // A JSON body whose retcode is not "1" ends here with no callback.
                            return
                        }
                    }
                    // A non-JSON reply or a null body is forwarded as is.
                    callBack?.invoke(struct)
                }

                override fun onFailure() {

                }
            })
        }

    }

    fun requestCCAsset(account: String, type: Int, isAddRequest: Boolean,callBack: (Any) -> Unit) {
    }


    /**
     * Builds a "|"-terminated quote code list from the holdings in list order. Holdings with a
     * null or empty code are skipped, which is the same rule requestHQAddMarket uses to filter, so
     * list positions match.
     */
    private fun requestHQStock(datas: MutableList<ChiCangStock.TabledataBean.BodyBean>) {
        if (datas.isNullOrEmpty()) {
            return
        }
        val codeListBuffer = StringBuffer()
        var zqdm:String? = null
        var market: String? = ""
        // zqdm and market are reassigned every iteration, so no value carries over from a previous
        // holding.
        for (i in datas.indices) {
            zqdm = datas[i].zqdm
            if (zqdm == null) {
                continue
            }
            market = datas[i].scdm
            if (TextUtils.isEmpty(zqdm)) {
                continue
            }
            // Because && binds tighter, a holding is treated as a Hong Kong code either when its
            // market says so or when its code is five digits, whatever the market.
            if (StockMarketUtils.isHK(market) || zqdm.length == 5 && HexinUtils.isDigital(zqdm)) {
                if (zqdm.length == 5) {
                    val hkType = zqdm.substring(0, 1)
                    // A five-character code starting with "0" loses that digit and gains "HK". For
                    // example, "00700" becomes "HK0700|".
                    if ("0" == hkType) {
                        codeListBuffer.append("HK")
                        codeListBuffer.append(zqdm.substring(1))
                        codeListBuffer.append("|")
                        continue
                    }
                }
                // Other Hong Kong codes keep all their characters behind "K". For example, "10001"
                // becomes "K10001|", and a three-character "700" in a Hong Kong market becomes
                // "K700|".
                codeListBuffer.append("K")
                codeListBuffer.append(zqdm)
                codeListBuffer.append("|")
            } else {
                // Codes that are not Hong Kong codes are sent unchanged, e.g. "AAPL|".
                codeListBuffer.append(zqdm)
                codeListBuffer.append("|")
            }
        }
        // The full list is passed so the later capital request and calculateAll see every holding,
        // not only those with codes.
        requestHQAddMarket(codeListBuffer, datas)
    }

    /**
     * Sends the quote request and writes prices back into the holdings. It then starts the second
     * capital request that leads to calculateAll. If the code list is empty, nothing is sent.
     */
    private fun requestHQAddMarket(codeListBuffer: StringBuffer, allStocks: MutableList<ChiCangStock.TabledataBean.BodyBean>) {
        // Holdings without a code are not requested, so the quote rows match the coded ones.
        val ccStocks = allStocks.filter { !TextUtils.isEmpty(it.zqdm) }
        val count = ccStocks.size
        var stockListStr: String = codeListBuffer.toString()
        if (stockListStr.isNotEmpty()) {
            // Drops the trailing "|", so "HK0700|AAPL|" becomes "HK0700|AAPL". rowcount counts
            // the coded holdings only.
            var index = stockListStr.length - 1
            stockListStr = stockListStr.substring(0, index)
            val buffer = StringBuffer()
            // The request text reads, for example, "stocklist=HK0700|AAPL\r\nrowcount=2".
            buffer.append("stocklist=").append(stockListStr)
            buffer.append("\r\n")
            buffer.append("rowcount=").append(count)
            val content = buffer.toString()
            if (!TextUtils.isEmpty(content)) {
                // A background, non-auto request. Its real-time feed on frame 2250 is stopped once
                // the reply has been handled.
                val httpRequestBuilder = HURequest.Builder()
                        .requestType(0x10000)
                        .frameId(2250)
                        .pageId(1307)
                        .isAutoRequest(false)
                        .requestInBackground(true)
                        .requestText(content)
                        .build()
                httpRequestBuilder?.let {
                    HURetrofit.instance.createCall(it)?.enqueue(object : HUCallback<Any> {
                        override fun onResponse(struct: StuffBaseStruct<Any>) {
                            // A reply that is not a table ends the chain, so no PersonAssetBean is
                            // produced.
                            if (struct is StuffTableStruct) {
                                val table = struct as StuffTableStruct
                                val arrNow = table.getData(10) //现价
                                val arrZt = table.getData(55)
                                val arrZf = table.getData(34338)
                                val jysArr = table.getData(94) //交易所 ：美元/港币
                                // If any of the four columns is missing or empty, the method
                                // returns before the second capital request, and the callback only
                                // ever gets the first plain capital result.
                                if (jysArr == null || arrNow == null || // 现价不正确 ，则无法比较
                                        arrZt == null || arrZf == null) {
                                    return
                                }
                                if (jysArr.isEmpty() || arrNow.isEmpty() || arrZt.isEmpty() || arrZf.isEmpty()) {
                                    return
                                }
                                // Quotes are written back by position, so reply row i must belong
                                // to ccStocks[i]. If the row count differs from the coded holdings,
                                // no prices are applied, but the capital request below still runs.
                                if (arrNow.size == arrZt.size && arrNow.size == ccStocks.size) {
                                    for (i in arrNow.indices) {
                                        ccStocks[i].gpxj = arrNow[i]
                                        ccStocks[i].jybz = jysArr[i]
                                        try {
                                            // Profit is (price − cost) × quantity and market value
                                            // is price × quantity. With price 12.5, cost 10 and
                                            // quantity 100, ykje is "250" and gpsz is "1250" (the
                                            // exact digits depend on CurrencyUtil).
                                            ccStocks[i].ykje = (CurrencyUtil.subToNumber(arrNow[i], ccStocks[i].gpcbj)).multiply(CurrencyUtil.toBigNumber(ccStocks[i].gpye)).toPlainString()
                                            ccStocks[i].gpsz = CurrencyUtil.mulToNumber(arrNow[i], ccStocks[i].gpye).toPlainString()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    }
                                }
                                // 刷新数据
                                requestCapitalData(account, currencyType, allStocks)
                                // 停止准实时数据
                                MiddlewareProxy.requestStopRealTimeData(2250)
                            }
                        }

                        // A failed quote request stops the chain silently.
                        override fun onFailure() {

                        }
                    })
                }
            }
        }
    }

    /**
     * 计算所有的金额
     */
    private fun calculateAll(capital: FirstPageCapitalResult, stocks: List<ChiCangStock.TabledataBean.BodyBean>) {
        // Each total is built in this one object and delivered once at the end.
        val result = PersonAssetBean()

        //总盈亏
        var allYK = BigDecimal.ZERO
        //股票总市值
        var allGPSZ = BigDecimal.ZERO

        // Copies the row whose hbdm equals currencyType. If several rows match, the last one wins,
        // and if none match, these fields stay null.
        capital.tabledata?.body?.also {
            if (it.isNotEmpty()) {
                val bodys = it
                val length = bodys.size
                for (i in 0 until length) {
                    if (currencyType == bodys[i].hbdm) {
                        result.gml = bodys[i].gml //购买力
                        result.kqje = bodys[i].kqje //可提金额
                        result.zmye = bodys[i].zmjy //总市值余额
                        result.djje = bodys[i].djje //冻结金额
                        result.xyed = bodys[i].xyed //信用额度
                    }
                }
            }
        }

        // Each branch first records the two rates from huilv1 and huilv2 ("--" if not numeric). It
        // then adds every holding's profit and market value to the running totals, converted into
        // the view currency. A holding already in the view currency is added directly, and any
        // other holding is divided by the matching rate. Holdings whose jybz is some other value
        // are not counted, and a currencyType outside these cases leaves both totals at zero.
        when (currencyType) {
            "CNY" -> {//人民币
                result.cny2hkd = if (HexinUtils.isDigital(capital.extenddata?.huilv1)) capital.extenddata?.huilv1 else "--"
                result.cny2usd = if (HexinUtils.isDigital(capital.extenddata?.huilv2)) capital.extenddata?.huilv2 else "--"
                for (i in stocks.indices) {
                    when {
                        // With no currency from the quote, the market code decides. Shenzhen and
                        // Shanghai count as CNY and US markets as USD. Other markets are not
                        // counted.
                        stocks[i].jybz.isNullOrEmpty() || "--" == stocks[i].jybz -> {
                            if (StockMarketUtils.isSZ(stocks[i].scdm) || StockMarketUtils.isSH(stocks[i].scdm)) {
                                allYK = CurrencyUtil.addToNumber(allYK.toString(), stocks[i].ykje)
                                allGPSZ = CurrencyUtil.addToNumber(allGPSZ.toString(), stocks[i].gpsz)
                            } else if (StockMarketUtils.isUS(stocks[i].scdm)) {
                                // In the CNY view, a US holding with gpsz 730 and a cny2usd rate
                                // of 0.137 adds about 5328.47 to allGPSZ.
                                allYK = allYK.add(CurrencyUtil.divToNumber(stocks[i].ykje, result.cny2usd))
                                allGPSZ = allGPSZ.add(CurrencyUtil.divToNumber(stocks[i].gpsz, result.cny2usd))
                            }
                        }
                        "USD" == stocks[i].jybz -> {
                            allYK = allYK.add((CurrencyUtil.divToNumber(stocks[i].ykje, result.cny2usd)))
                            allGPSZ = allGPSZ.add((CurrencyUtil.divToNumber(stocks[i].gpsz, result.cny2usd)))
                        }
                        "HKD" == stocks[i].jybz -> {
                            allYK = allYK.add((CurrencyUtil.divToNumber(stocks[i].ykje, result.cny2hkd)))
                            allGPSZ = allGPSZ.add((CurrencyUtil.divToNumber(stocks[i].gpsz, result.cny2hkd)))
                        }
                        "CNY" == stocks[i].jybz -> {
                            allYK = CurrencyUtil.addToNumber(allYK.toString(), stocks[i].ykje)
                            allGPSZ = CurrencyUtil.addToNumber(allGPSZ.toString(), stocks[i].gpsz)
                        }
                    }
                }
            }
            "USD" -> {//美元
                // In the USD view, huilv1 is stored as the CNY rate and huilv2 as the HKD rate.
                result.usd2cny = if (HexinUtils.isDigital(capital.extenddata?.huilv1)) capital.extenddata?.huilv1 else "--"
                result.usd2hkd = if (HexinUtils.isDigital(capital.extenddata?.huilv2)) capital.extenddata?.huilv2 else "--"

                for (i in stocks.indices) {
                    when {
                        stocks[i].jybz.isNullOrEmpty() || "--" == stocks[i].jybz -> {
                            if (StockMarketUtils.isSZ(stocks[i].scdm) || StockMarketUtils.isSH(stocks[i].scdm)) {
                                allYK = allYK.add(CurrencyUtil.divToNumber(stocks[i].ykje, result.usd2cny))
                                allGPSZ = allGPSZ.add(CurrencyUtil.divToNumber(stocks[i].gpsz, result.usd2cny))
                            } else if (StockMarketUtils.isUS(stocks[i].scdm)) {
                                allYK = CurrencyUtil.addToNumber(allYK.toString(), stocks[i].ykje)
                                allGPSZ = CurrencyUtil.addToNumber(allGPSZ.toString(), stocks[i].gpsz)
                            }
                        }
                        "USD" == stocks[i].jybz -> {
                            allYK = CurrencyUtil.addToNumber(allYK.toString(), stocks[i].ykje)
                            allGPSZ = CurrencyUtil.addToNumber(allGPSZ.toString(), stocks[i].gpsz)
                        }
                        "HKD" == stocks[i].jybz -> {
                            allYK = allYK.add((CurrencyUtil.divToNumber(stocks[i].ykje, result.usd2hkd)))
                            allGPSZ = allGPSZ.add((CurrencyUtil.divToNumber(stocks[i].gpsz, result.usd2hkd)))
                        }
                        "CNY" == stocks[i].jybz -> {
                            allYK = allYK.add((CurrencyUtil.divToNumber(stocks[i].ykje, result.usd2cny)))
                            allGPSZ = allGPSZ.add((CurrencyUtil.divToNumber(stocks[i].gpsz, result.usd2cny)))
                        }
                    }
                }
            }
            "HKD", "all" -> {//港元+汇总
                // "all" is summed exactly like the HKD view, with huilv1 as the CNY rate and
                // huilv2 as the USD rate.
                result.hkd2cny = if (HexinUtils.isDigital(capital.extenddata?.huilv1)) capital.extenddata?.huilv1 else "--"
                result.hkd2usd = if (HexinUtils.isDigital(capital.extenddata?.huilv2)) capital.extenddata?.huilv2 else "--"

                for (i in stocks.indices) {
                    when {
                        stocks[i].jybz.isNullOrEmpty() || "--" == stocks[i].jybz -> {
                            if (StockMarketUtils.isSZ(stocks[i].scdm) || StockMarketUtils.isSH(stocks[i].scdm)) {
                                allYK = allYK.add(CurrencyUtil.divToNumber(stocks[i].ykje, result.hkd2cny))
                                allGPSZ = allGPSZ.add(CurrencyUtil.divToNumber(stocks[i].gpsz, result.hkd2cny))
                            } else if (StockMarketUtils.isUS(stocks[i].scdm)) {
                                allYK = allYK.add((CurrencyUtil.divToNumber(stocks[i].ykje, result.hkd2usd)))
                                allGPSZ = allGPSZ.add((CurrencyUtil.divToNumber(stocks[i].gpsz, result.hkd2usd)))
                            }
                        }
                        "USD" == stocks[i].jybz -> {
                            allYK = allYK.add((CurrencyUtil.divToNumber(stocks[i].ykje, result.hkd2usd)))
                            allGPSZ = allGPSZ.add((CurrencyUtil.divToNumber(stocks[i].gpsz, result.hkd2usd)))
                        }
                        "HKD" == stocks[i].jybz -> {
                            allYK = CurrencyUtil.addToNumber(allYK.toString(), stocks[i].ykje)
                            allGPSZ = CurrencyUtil.addToNumber(allGPSZ.toString(), stocks[i].gpsz)
                        }
                        "CNY" == stocks[i].jybz -> {
                            allYK = allYK.add((CurrencyUtil.divToNumber(stocks[i].ykje, result.hkd2cny)))
                            allGPSZ = allGPSZ.add((CurrencyUtil.divToNumber(stocks[i].gpsz, result.hkd2cny)))
                        }
                    }
                }
            }
        }

        //总资产
        val zmye = if (HexinUtils.isDigital(result.zmye)) CurrencyUtil.toBigNumber(result.zmye) else BigDecimal.ZERO
        // Total assets are the balance plus the summed market value. A non-numeric or missing
        // balance counts as zero. For example, zmye "5000" plus allGPSZ 1250.456 gives 6250.456.
        val zzc = zmye.add(allGPSZ)
        // Rounded half-up to two places, so 6250.456 is stored as "6250.46". cczyk and zsz are
        // rounded the same way.
        result.zzc = zzc.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
        //持仓盈亏
        result.cczyk = allYK.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
        //总市值
        result.zsz = allGPSZ.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()


        //信用额度
        result.xyed = if (HexinUtils.isDigital(result.xyed)) "${result.xyed}" else result.xyed
        //购买力
        result.gml = if (HexinUtils.isDigital(result.gml)) "${result.gml}" else result.gml
        //可提金额
        result.kqje = if (HexinUtils.isDigital(result.kqje)) "${result.kqje}" else result.kqje
        //冻结金额
        result.djje = if (!TextUtils.isEmpty(result.djje)) "${result.djje}" else result.djje

        // The final delivery of the chain. It is dropped if onDestroy has already cleared the
        // callback.
        callBack?.invoke(result)
    }

    /**
     * Clearing the callback makes any replies still in flight invoke nothing. Accessing the lazy
     * scope here creates it if it did not exist yet, and then cancels it.
     */
    fun onDestroy() {
        callBack = null
        coroutineScope.cancel()
    }

    class TradeBaseInfo {

        var retcode: String? = null
        var extenddata: ExtenddataBean? = null
        var textdata: List<*>? = null
        var tabledata: List<*>? = null

        class ExtenddataBean {
            var anstype: String? = null
            var extend: String? = null
            var lot_size: String? = null
            var zqdm: String? = null
            var gp_name: String? = null
            var _model: String? = null
            var marketValue: String? = null
            var gml: String? = null
            var kmsl: String? = null
            var bz: String? = null
            var jypb: String? = null
        }
    }

    /**
     * Holdings reply read by requestCalculateData. Its body list is what requestHQStock,
     * requestHQAddMarket and calculateAll walk, and they share the same BodyBean objects.
     */
    class ChiCangStock {

        var retcode: String? = null
        var retmsg: String? = null
        var extenddata: ExtenddataBean? = null
        var textdata: List<*>? = null
        var tabledata: TabledataBean? = null

        class ExtenddataBean {
            var anstype: String? = null
            var extend: String? = null
            var _model: String? = null
            var retcode: String? = null
        }

        class TabledataBean {
            var body: MutableList<BodyBean>? = null

            /**
             * One holding. The quote step overwrites gpxj, jybz, ykje and gpsz in place before
             * calculateAll reads them.
             */
            class BodyBean {
                var gpye : String? = null  //股票余额
                var scdm : String? = null //市场代码
                var currency : String? = null //交易币种
                var gpcbj : String? = null //股票成本价
                var mc : String? = null  //名称
                var zqmc : String? = null  //名称
                /**
                 * Defaults to "0" and cannot be null, so a holding whose quote never arrives still
                 * adds zero profit unless the server sent a value.
                 */
                var ykje : String = "0"  //盈亏金额
                var gpsz : String? = null  //股票市值
                var ykbl : String? = null   //盈亏比例
                var gpyk : String? = null  //股票盈亏
                var zqdm : String? = null  //证券代码
                /**
                 * Replaced by quote column 94. A null, empty or "--" value sends calculateAll to
                 * its market-code fallback.
                 */
                var jybz : String? = null //交易币种
                var gpcb : String? = null  //成本
                var gpxj : String? = null  //股票现价
                var kyye : String? = null  //可用余额
                var kmsl = "0"  //可卖数量
            }
        }
    }

    /**
     * Capital reply. calculateAll reads only tabledata.body and the huilv1 and huilv2 rates in
     * extenddata.
     */
    class FirstPageCapitalResult {
        var retcode: String? = null
        var retmsg: String? = null
        var extenddata: ExtenddataBean? = null
        var textdata: List<*>? = null
        var tabledata: TabledataBean? = null

        class ExtenddataBean {
            var anstype: String? = null
            var extend: String? = null
            /**
             * huilv1 and huilv2 are read as a pair, and what each means depends on the currency
             * view chosen in calculateAll.
             */
            var huilv1: String? = null
            var huilv_CNY2USD: String? = null
            var huilv_USD2CNY: String? = null
            var huilv_USD2HKD: String? = null
            var huilv_HKD2USD: String? = null
            var huilv_CNY2HKD: String? = null
            var huilv_HKD2CNY: String? = null
            var huilv2: String? = null
            var ex: String? = null
            var djje: String? = null
            var marketValue: String? = null
            var withdrawableBalance: String? = null
            var buyingPower: String? = null
            var xyed: String? = null
        }

        class TabledataBean {
            var body: MutableList<BodyBean>? = null

            /**
             * One row per currency. hbdm is compared with currencyType to pick the row whose
             * figures go into the summary.
             */
            class BodyBean {
                var hbdm: String? = null
                var gml: String? = null
                var kqje: String? = null
                /**
                 * Copied into PersonAssetBean.zmye, the balance that total assets are built on.
                 */
                var zmjy: String? = null
                var gpsz: String? = null
                val djje: String? = null
                var kyje: String? = null
                val xyed: String? = null
            }
        }
    }

    /**
     * Summary handed to the callback by calculateAll. Totals are two-decimal strings, and the
     * other fields are copied as received.
     */
    class PersonAssetBean {
        var zzc: String?= null //总资产
        var cczyk: String?= null  //持仓盈亏
        var zsz: String? = null  //总市值
        var xyed: String? = null  //信用额度

        var gml: String?= null  //购买力

        var kqje: String?= null  //可提金额

        var djje : String? = null //冻结金额

        /**
         * Only the pair of rates for the current view is filled in, and the other four stay null.
         */
        var cny2hkd: String? = null   //人民币转港币
        var cny2usd: String? = null   //人民币转美元
        var usd2hkd: String? = null   //美元转港币
        var usd2cny: String? = null   //美元转人民币

        var  hkd2cny: String? = null   //港币转人民币
        var  hkd2usd: String? = null   //港币转美元
        var zmye: String? = null   //总余额

    }

}
