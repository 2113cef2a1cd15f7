/*
 * Holds the data of one outgoing request and assembles it through a nested builder. The builder
 * collects ids, flags and an optional parameter map. In build() it takes an instance id from
 * CallBackQueueManager. When a non-empty parameter map was given and that id is not -1, it merges
 * login, account and device details with the parameters into a JSON string, and that string
 * replaces any request text set earlier. The finished object goes to a call such as HUSocketCall,
 * which reads its ids, type and text to send the request.
 */
package com.evtanix.middleware.connect.hurequest

import com.google.gson.JsonObject
import com.evtanix.android.weituo.TransLoginInfo
import com.evtanix.android.weituo.hkustrade.account.AccountInfo
import com.evtanix.android.weituo.hkustrade.login.WeituoReconnectionManager
import com.evtanix.middleware.session.ConfigManager
import com.evtanix.middleware.session.interceptor.Interceptor

/**
 * Description : structure data of the request.
 */
class HURequest private constructor(
        var pageId: Int,
        var frameId: Int,
        var instanceId: Int,
        var isRealData: Boolean,
        val requestInBackground: Boolean,
        var isAutoRequest: Boolean,
        var isNeedWaitAck: Boolean,
        var sessionType: Int,
        requestText: String?,
        var requestType: Int,
        var isNeedWaitDialog: Boolean,
        var isWithoutRequestText: Boolean,
        var requestId: Int,
        private var dataBuffer: ByteArray?) {

    private val PAGEID_PROTOCOL_EQ = 0x00000FF00

    private val MAX_COUNT = 20

    var preFrameId = -1

    private var mInterceptorList = ArrayList<Interceptor>()

    // a missing request text is read as "null"
    var requestText: String = requestText.toString()

    /**
     * Exposes the current list under a read-only List type; setmInterceptorList replaces the whole
     * list instead of adding to it.
     */
    fun getmInterceptorList(): List<Interceptor> {
        return mInterceptorList
    }

    fun setmInterceptorList(mInterceptorList: ArrayList<Interceptor>) {
        this.mInterceptorList = mInterceptorList
    }

    /**
     * Null when the builder was given no buffer.
     */
    fun getDataBuffer(): ByteArray? {
        return dataBuffer
    }

    /**
     * Takes only a non-null array, so once a buffer is set it cannot be cleared through this
     * setter.
     */
    fun setDataBuffer(dataBuffer: ByteArray) {
        this.dataBuffer = dataBuffer
    }

    /**
     * Each setter stores one value and returns the same builder so calls chain. Values left unset
     * stay at -1 for ids, false for flags, 0 for the session type and 65536 for the request type.
     */
    class Builder {
        private var pageId = -1

        private var frameId = -1

        private var instanceId = -1

        private var requestId = -1

        private var paramsMap: Map<String, String>? = null

        private var isRealData = false

        private var sessionType = 0

        private var requestText: String? = null

        private var dataBuffer: ByteArray? = null

        private var isNeedWaitDialog: Boolean = false

        private var isNeedWaitAck: Boolean = false

        private var preFrameId = -1

        private var requestType = 65536

        private var isAutoRequest: Boolean = false

        private var requestInBackground: Boolean = false

        private var isWithoutRequestText: Boolean = false

        private var mInterceptorList = java.util.ArrayList<Interceptor>()

        /**
         * The map reference is kept as given, and its entries reach the JSON in build() only when
         * it is non-empty.
         */
        fun paramsMap(paramsMap: Map<String, String>): Builder {
            this.paramsMap = paramsMap
            return this
        }

        fun frameId(frameId: Int): Builder {
            this.frameId = frameId
            return this
        }

        fun pageId(pageId: Int): Builder {
            this.pageId = pageId
            return this
        }

        fun isAutoRequest(isAutoRequest: Boolean): Builder {
            this.isAutoRequest = isAutoRequest
            return this
        }

        fun requestInBackground(requestInBackground: Boolean): Builder {
            this.requestInBackground = requestInBackground
            return this
        }


        /**
         * This text is sent unchanged only when build() does not generate JSON, that is when no
         * non-empty parameter map was set or the instance id is -1.
         */
        fun requestText(requestText: String): Builder {
            this.requestText = requestText
            return this
        }

        fun instanceId(instanceId: Int): Builder {
            this.instanceId = instanceId
            return this
        }

        fun requestId(requestId: Int): Builder {
            this.requestId = requestId
            return this
        }

        fun dataBuffer(dataBuffer: ByteArray): Builder {
            this.dataBuffer = dataBuffer
            return this
        }

        fun requestType(requestType: Int): Builder {
            this.requestType = requestType
            return this
        }

        /**
         * Sets the wait-dialog flag; the ack flag has its own setter, isNeedWaitAck.
         */
        fun isNeedWait(isNeedWait: Boolean): Builder {
            this.isNeedWaitDialog = isNeedWait
            return this
        }

        /**
         * The channel value is stored as the request's session type.
         */
        fun channel(sessionType: Int): Builder {
            this.sessionType = sessionType
            return this
        }

        fun isNeedWaitAck(isNeedWaitAck: Boolean): Builder {
            this.isNeedWaitAck = isNeedWaitAck
            return this
        }

        /**
         * Login details come from WeituoReconnectionManager and the account from AccountInfo.
         * Either may be null, and then Gson stores the related properties as JSON null instead of
         * skipping them.
         */
        fun build(): HURequest {
            val transInfo: TransLoginInfo? = WeituoReconnectionManager.getTransLoginInfo()
            val accountInfo = AccountInfo.getInstance()

            val jsonObject = JsonObject()
            // the instance id of the request comes from the callback queue manager
            val instanceId = CallBackQueueManager.mInstance.getInstanceId()
            jsonObject.addProperty(HURequestConstants.REQPAGE, instanceId)
            jsonObject.addProperty(HURequestConstants.CLIENT, HURequestConstants.CLIENT_MOBILE)
            jsonObject.addProperty(HURequestConstants.GDZH, transInfo?.strAccount)
            jsonObject.addProperty(HURequestConstants.GDMM, transInfo?.strPwdJY)
            jsonObject.addProperty(HURequestConstants.ZJZH, accountInfo?.currentName)
            jsonObject.addProperty(HURequestConstants.TRADING_ACC_SEQ, accountInfo?.mTradingAccSeq)
            val configManager: ConfigManager = ConfigManager.instance()
            jsonObject.addProperty(HURequestConstants.ANDROID_UDID, configManager.getUniqueIDFromSystem())
            // Parameters are added after the fixed fields, so a parameter with the same key
            // overwrites that field. Example: map {cmd=x} with instance id 3 gives text holding
            // reqPage 3, client mobile, the login, account and udid fields, and cmd x. With an
            // empty map or id -1 the JSON is dropped and the earlier text, possibly null, is kept.
            if (paramsMap != null && !paramsMap!!.isEmpty() && instanceId != -1) {
                for (entry in paramsMap!!.entries) {
                    jsonObject.addProperty(entry.key, entry.value)
                }
                requestText = jsonObject.toString()
            }
            return HURequest(pageId, frameId, instanceId, isRealData, requestInBackground, isAutoRequest, isNeedWaitAck, sessionType, requestText, requestType, isNeedWaitDialog, isWithoutRequestText, requestId, dataBuffer)
        }
    }
}
