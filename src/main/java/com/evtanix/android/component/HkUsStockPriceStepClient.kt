/*
 * Fetches an access token from a gateway and then uses it to download two stock price-spread
 * tables for Hong Kong and US stocks. updatePriceStep runs the token request on the IO dispatcher,
 * then starts both table downloads, whose results arrive through the two listener objects. The
 * type table is stored in the database through MiddlewareProxy, at most once per three days. The
 * JSON step table is parsed with the shared Gson instance, handed to HkUsStockPriceStepUtil and
 * cached in shared preferences. mParamMap is shared state that is rebuilt on each token request.
 */
package com.evtanix.android.component

import android.text.TextUtils
import com.google.gson.Gson
import com.evtanix.common.util.SPHelper
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.HexinApplication
import com.evtanix.plat.android.R
import com.evtanix.plat.android.net.http.HttpRequestListenerNew
import com.evtanix.util.AppUtil
import com.evtanix.util.HttpTools
import com.evtanix.util.Log
import com.evtanix.util.config.SPConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import java.nio.charset.Charset

/**
 * 美股/港股价差表请求
 */
class HkUsStockPriceStepClient {
    /**
     * The app key and secret are read from resources and sent as the two parameters of the token
     * request.
     */
    private val KEY_APP_KEY = HexinApplication.getHxString(R.string.appKey)
    private val KEY_APP_SECRET = HexinApplication.getHxString(R.string.appSecret)

    /**
     * This prefix is joined directly to the token to form the key passed to doHttpGet.
     */
    val KEY_HEADER = "Bearer"

    /**
     * 更新时间间隔, 3天
     */
    val UPDATE_TIME_INTEVEL = 1000 * 60 * 60 * 24 * 3

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the scope. The scope is
     * created on the first updatePriceStep call.
     */
    private val presenterScope by lazy {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    /**
     * 请求时关键参数map
     */
    private val mParamMap: HashMap<String, String> = HashMap<String, String>()

    /**
     * gson解析
     */
    val gson: Gson by lazy { Gson() }

    /**
     * The token is fetched first because requestTimeToken blocks on its HTTP call. Neither table
     * is requested if the token is null or empty.
     */
    fun updatePriceStep() {
        presenterScope.launch(Dispatchers.IO) {
            val token = requestTimeToken()
            if (!token.isNullOrEmpty()) {
                requestStockStepType(KEY_HEADER + token)
                requestStockPriceStep(KEY_HEADER + token)
            }
        }
    }

    /**
     * Returns null if there is no response, a non-success status, an unparseable body or a missing
     * data block. The map is cleared first so entries from an earlier call are not sent again.
     */
    private fun requestTimeToken(): String? {
        var token: String? = null
        mParamMap.clear()
        mParamMap["appkey"] = KEY_APP_KEY
        mParamMap["appSecret"] = KEY_APP_SECRET

        val response =
            HttpTools.doHttpRequest(HexinApplication.getHxString(R.string.app_gateway_api_token), mParamMap, 2, null)
        if (response != null) {
            if (response.isSuccessful) {
                // convert closes the response body whether or not parsing succeeds.
                val loginAppKey = convert(response.body(), LoginAppKey::class.java)
                if (loginAppKey != null) {
                    val data = loginAppKey.data
                    if (data != null) {
                        token = data.access_token
                    }
                }
            }
        }
        return token
    }

    /**
     * 请求各港股类型的[价差表类型][mStockStepTypeRequestListener]
     */
    private fun requestStockStepType(key: String) {
        //判断这个价差类型表是否需要更新
        val lastUpdateTime = SPConfig.getLongSPValue(
            AppUtil.getContext(),
            "_sp_hk_stock_step_type_table_update_time",
            "_sp_hk_stock_step_type_table_update_time"
        )
        // Three days is 1000*60*60*24*3 = 259,200,000 ms. The table is fetched again only when
        // more time than that has passed since the saved update time.
        if (System.currentTimeMillis() - lastUpdateTime > UPDATE_TIME_INTEVEL) {
            HttpTools.doHttpGet(HexinApplication.getHxString(R.string.app_gateway_api_stock_spread_table),
                key,
                "utf-8",
                mStockStepTypeRequestListener)
        }
    }

    /**
     * Handles a plain-text body made of lines in the form "type|value".
     */
    var mStockStepTypeRequestListener: HttpRequestListenerNew = object: HttpRequestListenerNew() {
        override fun onSuccess(data: ByteArray?, tag: String?, encoding: String) {
            if (data == null || data.isEmpty() || TextUtils.isEmpty(encoding)) {
                return
            }
            try{
                //保存到本地数据库
                val charset = Charset.forName(encoding)
                val str = String(data, charset)
                // A body with a 404 page in it is treated as no data, and the old rows are kept.
                if (str.contains("404 Not Found") || TextUtils.isEmpty(str)) {
                    return
                }

                // Trailing empty lines are dropped, so "A|1\nB|2\n" gives two entries.
                val array = str.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                //清空之前的数据库
                if (array.isNotEmpty()) {
                    // Old rows are deleted only when new lines exist, so the table then mirrors
                    // the latest download.
                    MiddlewareProxy.deleteStockPriceStepLog()
                    for (entry in array) {
                        // For example, "A|1" gives ["A","1"]. Lines with fewer than two fields are
                        // skipped, and any fields after the second are ignored.
                        val str = entry.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (str.size >= 2) {
                            //插入数据库
                            MiddlewareProxy.insertStockPriceStep(str[0], str[1])
                        }
                    }
                }
                //保存更新时间
                val usStatusTime = System.currentTimeMillis()
                // Saving this time restarts the three-day wait. It is not reached when an
                // exception is thrown.
                SPConfig.saveLongSPValue(AppUtil.getContext(), "_sp_hk_stock_step_type_table_update_time", "_sp_hk_stock_step_type_table_update_time", usStatusTime)
            } catch (e: java.lang.Exception) {
                // When an exception is caught here, no time is saved, so the next updatePriceStep
                // call fetches the table again.
                Log.printStackTrace(e)
            }
        }

        override fun onError(msg: Any, tag: String) {
            if (msg is String) {
                Log.e(tag, msg)
            }
        }

        override fun onTimeout(msg: Any, tag: String) {
            if (msg is String) {
                Log.e(tag, msg)
            }
        }

        override fun onProgress(tag: String) {

        }

    }

    /**
     * 请求最后刷新的[mRefreshStepListener]
     */
    private fun requestStockPriceStep(key: String) {
        HttpTools.doHttpGet(HexinApplication.getHxString(R.string.app_gateway_api_stock_price_step),
            key,
            "utf-8",
            mRefreshStepListener)
    }

    /**
     * Handles the JSON step table, which is stored only when its time field changes.
     */
    private val mRefreshStepListener: HttpRequestListenerNew = object: HttpRequestListenerNew() {
        override fun onSuccess(data: ByteArray?, tag: String?, encoding: String) {
            if (data == null || data.isEmpty() || TextUtils.isEmpty(encoding)) {
                return
            }
            try {
                val charset = Charset.forName(encoding)
                val str = String(data, charset)
                //这里要用Gson解析
                val priceTabele = gson.fromJson(str, PriceStepTable::class.java)
                val newTime = priceTabele.time
                //上次保存的更新时间
                val oldTime = SPHelper.getLongSPValue(HexinApplication.getHxApplication(), "_sp_hk_stock_price_step_time", "_sp_hk_stock_price_step_time")
                // The in-memory table is replaced before the time check, so it is refreshed even
                // when the time is unchanged.
                HkUsStockPriceStepUtil.priceStepTable = priceTabele
                // An equal time means the preferences already hold this version, so both writes
                // are skipped.
                if (newTime == oldTime) {
                    return
                }
                SPConfig.saveLongSPValue(AppUtil.getContext(), "_sp_hk_stock_price_step_time", "_sp_hk_stock_price_step_time", newTime)
                // The raw JSON is cached as it was received.
                SPHelper.saveStringSPValue(AppUtil.getContext(), "_sp_hk_stock_price_step_type_value", "_sp_hk_stock_price_step_type_value", str)
            } catch (e: Exception) {
                Log.printStackTrace(e)
            }
        }

        override fun onError(msg: Any, tag: String) {
            if (msg is String) {
                Log.e(tag, msg)
            }
        }

        override fun onTimeout(msg: Any, tag: String) {
            if (msg is String) {
                Log.e(tag, msg)
            }
        }

        override fun onProgress(tag: String) {

        }

    }

    /**
     * Reads the body as a character stream through a Gson JsonReader. Returns null for a null body
     * or a parse failure.
     */
    fun <T> convert(value: ResponseBody?, classOfT: Class<T>): T? {
        if (value == null) return null
        var response: T? = null
        val jsonReader = gson.newJsonReader(value.charStream())
        try {
            response = gson.fromJson(jsonReader, classOfT)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            value.close()
        }
        return response
    }

    /**
     * These are Gson models whose property names match the JSON keys, such as access_token.
     */
    inner class LoginAppKey(var flag: Int, var msg: String?, var data: DataBean?, var extra: Any?){
        inner class DataBean(var access_token: String?)
    }

    /**
     * time is the version that is compared with the stored value. Each keyNum has a list of
     * from/to ranges, each with its spread.
     */
    inner class PriceStepTable(var time: Long, var data:List<DataBean>?) {
        inner class DataBean(var keyNum: String?, var content: List<ContentBean>?) {
            inner class ContentBean(var from: Double, var to: Double, var spread: Double)
        }
    }

}
