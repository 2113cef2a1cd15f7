package com.evtanix.android.weituo.hkustrade.model

import android.text.TextUtils
import com.evtanix.android.service.DownloadUtil
import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.android.weituo.hkustrade.account.AccountInfo
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.QueueManagement
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.plat.android.HexinApplication
import com.evtanix.plat.android.R
import com.evtanix.util.AppUtil
import com.evtanix.util.HexinUtils
import com.evtanix.util.JSONTools
import com.evtanix.util.MD5Util
import okhttp3.FormBody
import okhttp3.Request

/**
 * 委单的数据请求类
 *
 * @property mFrameID Int frameId
 * @property mTimesUrl String 剩余时间的url
 * @property mTimeStampUlr String 时间戳的url
 * @property mRefreshTimesParamMap HashMap<String, String?> 剩余时间的请求参数
 * @property KEY_REQ_ACCOUNT String 服务器请求参数：账户名称为 key value 为 账户的标识
 * @property KEY_REQ_NAME String 服务器请求参数：股东代码为 key value 为股东代码
 * @property KEY_COMPANY_CODE String 服务器请求参数：券商标识为 key value 为券商标识
 * @property KEY_REQ_QSTYPE String 服务器请求参数： key value 为券商标识
 * @property KEY_REQ_TYPE String 服务器请求参数：接口类型为 key value 为接口类型
 * @property KEY_REQ_MD5TOKEN String 服务器请求参数：md5 加密串为 key value 为加密串
 * @property KEY_REQ_TOKENTIME String 服务器请求参数 ：时间戳为 key value 为时间戳
 * @property KEY_MD5 String 计算MD5Token的固定的key
 * @property KEY_TIME_STAMP String 获取时间戳的响应json的key
 * @property KEY_RESP_DATA String 委托单剩余时间的响应json的key
 * @property KEY_RESP_LEFT String 委托单剩余时间的的响应json的key
 * @property callBack Function1<StuffBaseStruct<Any>, Unit>? 定义的回调
 * @property stockInfo EQBasicStockInfo? 当前页面的股票信息
 * @property isLevle2 Boolean 为 true 时收到数据后不注销socket请求
 */
class WDModel : NetWorkClinet {
    //    接口id
    private val mFrameID = 2205

    private var mTimesUrl = ""

    private val mTimeStampUlr = HexinApplication.getHxString(R.string.get_wdmm_time_stamp)

    /**
     * 公共请求参数
     */
    private val mRefreshTimesParamMap: HashMap<String, String?> = hashMapOf()

    private val KEY_REQ_ACCOUNT = "account"//账户
    private val KEY_REQ_NAME = "name"//股东代码
    private val KEY_COMPANY_CODE = "companyCode"//券商标识
    private val KEY_REQ_QSTYPE = "qsType"//券商标识
    private val KEY_REQ_TYPE = "type"//接口类型
    private val KEY_REQ_MD5TOKEN = "md5token"//md5 加密串
    private val KEY_REQ_TOKENTIME = "tokenTime"//时间戳

    private val KEY_MD5 = "ths"//计算MD5Token的固定的key
    private val KEY_TIME_STAMP = "data"//获取时间戳的响应json的key
    private val KEY_RESP_DATA = "data"
    private val KEY_RESP_LEFT = "left"
    override fun receive(struct: StuffBaseStruct<Any>) {
        if(!isLevle2){
//            非动态的切换socket，才进行 移除
            QueueManagement.remove(this)
        }
        callBack?.invoke(struct)
    }

    override fun request() {
        val text = getRequestText()
        text?.let {
            MiddlewareProxy.request(
                mFrameID,
                1211,
                HexinUtils.getInstanceid(this),
                it,
                true,
                false
            )
        }
    }

    private var callBack: ((StuffBaseStruct<Any>) -> Unit)? = null
    private var stockInfo: EQBasicStockInfo? = null
    private var isLevle2 = false

    /**
     * 请求实时的委单信息 注册 socket 接受推送的模式
     *
     * @param stockInfo 股票信息
     * @return Unit
     */
    fun requestStockInfoWD(
        stockInfo: EQBasicStockInfo,
        isLevel2: Boolean,
        callback: (StuffBaseStruct<Any>) -> Unit
    ) {
        this.callBack = callback
        this.isLevle2 = isLevel2
        this.stockInfo = stockInfo
        val text = getRequestText()
        text?.let {
            MiddlewareProxy.request(
                mFrameID,
                1211,
                HexinUtils.getInstanceid(this),
                it,
                true,
                false
            )
        }
    }

    /**
     * 请求实时的委单信息 注册 socket 接受推送的模式 动态修改
     *
     * @param stockInfo 股票信息
     * @return Unit
     */
    fun addRequestToRealeTime(
        stockInfo: EQBasicStockInfo,
        isLevel2: Boolean,
        callback: (StuffBaseStruct<Any>) -> Unit
    ) {
        this.callBack = callback
        this.stockInfo = stockInfo
        val text = getRequestText()
        text?.let {
            MiddlewareProxy.addRequestToBuffer(
                mFrameID,
                1211,
                HexinUtils.getInstanceid(this),
                it
            )
        }
    }

    /**
     * Request stop real time data
     *
     */
    fun requestStopRealTimeData() {
        MiddlewareProxy.removeRequestStruct(
            mFrameID, 1211, HexinUtils.getInstanceid(this)
        )
        QueueManagement.remove(this)
        MiddlewareProxy.requestFlush(true)
    }


    private fun getRequestText(): String? {
        var text: String? = null
        stockInfo?.let {
            if (!TextUtils.isEmpty(stockInfo!!.mStockCode)) {
                val sb = StringBuilder()
                sb.append("reqtype=" + 196608)
                sb.append("\r\nstockcode=" + stockInfo!!.mStockCode)
                // 市场代码
                if (stockInfo!!.isMarketIdValiable) {
                    sb.append("\r\nmarketcode=" + stockInfo!!.mMarket)
                }
                text = sb.toString()
            }
        }
        return text
    }


    /**
     * 获取委托单的剩余时间
     *
     * @param timeStamp 时间戳
     * @return String?
     */
    suspend fun getWDTime(isDecrease: Boolean, timeStamp: String?): String? {
        val shareholders =
            MiddlewareProxy.getmRuntimeDataManager().INFO_NAME_OF_SHAREHOLDER ?: return null
        val shareholder = shareholders[0]
        val currentName = AccountInfo.getInstance()!!.currentName
        mRefreshTimesParamMap[KEY_REQ_ACCOUNT] = currentName
        if (isDecrease) {
            mRefreshTimesParamMap[KEY_REQ_NAME] = shareholder
        } else {
            mRefreshTimesParamMap.remove(KEY_REQ_NAME)
        }
        mRefreshTimesParamMap[KEY_COMPANY_CODE] =
            AppUtil.getContext().resources.getString(R.string.wd_refresh_qs_code)
        mRefreshTimesParamMap[KEY_REQ_TYPE] = "0"
        mRefreshTimesParamMap[KEY_REQ_MD5TOKEN] = getMD5Token(currentName, timeStamp)
        mRefreshTimesParamMap[KEY_REQ_TOKENTIME] = timeStamp
        mTimesUrl = if (isDecrease) {
            HexinApplication.getHxString(R.string.hangqing_refresh_times)
        } else {
            HexinApplication.getHxString(R.string.get_wdmm_refresh_times)
        }
        val call = DownloadUtil.get().okHttpClient
            .newCall(
                Request.Builder()
                    .url(mTimesUrl)
                    .method("POST", FormBody.Builder().apply {
                        mRefreshTimesParamMap.keys.forEach {
                            add(it, mRefreshTimesParamMap[it])
                        }
                    }.build())
                    .addHeader("Accept-Encoding", "identity")
                    .addHeader("Connection", "close")
                    .build()
            )
        return try {
            val response = call.execute()
            if (response.isSuccessful) {
                val responseStr = String(response.body()!!.bytes())
                val nextJSONTokener =
                    JSONTools.parseJSONObj(responseStr).get(KEY_RESP_DATA) as String?
                nextJSONTokener?.let {
                    JSONTools.parseJSONObj(
                        nextJSONTokener
                    ).get(KEY_RESP_LEFT) as String?
                }
            } else {
                response.close()
                null
            }
        } catch (e: Exception) {
            null
        }
    }


    /**
     * 计算MD5Token
     * @param account 用户名称
     * @param time 时间戳
     * @return String
     */
    private fun getMD5Token(account: String, time: String?): String {
        return MD5Util.encryptUpperCaseMD5(
            "MD5",
            KEY_REQ_ACCOUNT + account + KEY_REQ_TOKENTIME + time + KEY_MD5
        )
    }

    /**
     * 拿到时间戳的接口
     *
     * @return String?
     */
    suspend fun getTimeStamp(): String? {
        val call =
            DownloadUtil.get().okHttpClient.newCall(Request.Builder().url(mTimeStampUlr).build())
        return try {
            val response = call.execute()
            if (response.isSuccessful) {
                val responseStr = String(response.body()!!.bytes())

                JSONTools.parseJSONObj(responseStr).get(KEY_TIME_STAMP) as String?
            } else {
                response.close()
                null
            }
        } catch (e: Exception) {
            null
        }
    }


}
