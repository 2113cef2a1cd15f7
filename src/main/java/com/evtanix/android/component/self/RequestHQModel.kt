/*
 * Sends a quote request built from a buffered code list through MiddlewareProxy and hands each
 * reply struct to an optional callback. requestHQAddMarket formats the request text and sends it
 * under this object's queue id. receive is the return path and forwards the reply to HQCallback.
 * request() does nothing, so requests only go out through requestHQAddMarket. Set the callback
 * before requesting, because receive drops replies while it is null.
 */
package com.evtanix.android.component.self

import android.text.TextUtils
import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.exception.QueueFullException
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.QueueManagement
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.util.Log

/**请求行情*/
class RequestHQModel: NetWorkClinet {

    private var callback: HQCallback? = null

    fun getCallback(): HQCallback? {
        return callback
    }

    fun setCallback(callback: HQCallback? ) {
        this.callback = callback
    }

    override fun request() {
        //nothing
    }

    override fun receive(struct: StuffBaseStruct<Any>) {
        callback?.callBack(struct)
    }

    fun requestHQAddMarket(codeListBuffer: StringBuilder, length: Int) {
        val stockCodes = codeListBuffer.toString()
        // An empty buffer sends nothing.
        if (stockCodes.isNotEmpty()) {
            // drop the trailing separator
            val codes= stockCodes.substring(0, stockCodes.length - 1)
            // For a buffer "A,B," with length 2, the text becomes "stocklist=A,B\r\nrowcount=2".
            val str = StringBuffer().apply {
                append("stocklist=")
                append(codes)
                append("\r\n")
                append("rowcount=")
                append(length)
            }.toString()
            if (!TextUtils.isEmpty(str)) {
                val instanceId = this.instanceId
                MiddlewareProxy.request(
                    2250,
                    1307,
                    instanceId, str, true, false
                )
            }
        }
    }

    /**
     * The id is looked up again on every access. If the queue is full, the exception is logged and
     * -1 is returned and passed on to the request unchanged.
     */
    private val instanceId: Int
        get() {
        var instanceId = -1
        try {
            instanceId = QueueManagement.getId(this)
        } catch (e: QueueFullException) {
            Log.printStackTrace(e)
        }
        return instanceId
    }

    /**
     * Declared as a fun interface so callers can pass a lambda to setCallback.
     */
    fun interface HQCallback{
        fun callBack(stuff: StuffBaseStruct<Any>?)
    }

}
