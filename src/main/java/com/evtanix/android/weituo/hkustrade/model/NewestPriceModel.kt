/*
 * Requests the latest quote for one stock through MiddlewareProxy and relays the reply to a single
 * stored callback. All three request methods overwrite callBack and isLevel2, so only the most
 * recent caller's callback sees the next reply. Replies arrive in receive, which first removes
 * this client from QueueManagement. requestStopRealTimeData removes the request struct and the
 * queue entry and then flushes.
 */
package com.evtanix.android.weituo.hkustrade.model

import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.QueueManagement
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.util.HexinUtils

class NewestPriceModel : NetWorkClinet {

    /**
     * Holds one callback at a time; receive does not clear it, so later replies reuse it until a
     * new request replaces it.
     */
    private var callBack : ((StuffBaseStruct<Any>) -> Unit) ?= null
    private var isLevel2 : Boolean = false
    fun requestStopRealTimeData() {
        MiddlewareProxy.removeRequestStruct(
            2205, 1236,
            HexinUtils.getInstanceid(this)
        )
        QueueManagement.remove(this)
        MiddlewareProxy.requestFlush(true)
    }

    /**
     * Same as the four-argument request except that callback may be null, in which case receive
     * drops the reply.
     */
    suspend fun requestNewestPrice(
        stockInfo: EQBasicStockInfo?,
        isAddRequest: Boolean,
        isDelay: Boolean,
        callback: ((StuffBaseStruct<Any>) -> Unit)?
    ) {
        callBack = callback
        isLevel2 = isDelay
        // With a null stockInfo or an invalid code nothing is sent, yet callBack and isLevel2 have
        // already been replaced.
        if (stockInfo != null && stockInfo.isStockCodeValiable) {
            // For mStockCode 00700 with no valid market the text is \r\nstockcode=00700; a valid
            // market appends \r\nmarketcode= and its value.
            val request = StringBuilder()
            request.append("\r\nstockcode=")
            request.append(stockInfo.mStockCode)
            if (stockInfo.isMarketIdValiable) {
                request.append("\r\nmarketcode=")
                request.append(stockInfo.mMarket)
            }

            if (isDelay) {
                request.append("islevel2")
            }
            // If isAddRequest is true, the text goes to addRequestToBuffer; otherwise
            // MiddlewareProxy.request is called directly with flags true and false.
            if (isAddRequest) {
                MiddlewareProxy.addRequestToBuffer(
                    2205,
                    1236,
                    HKUSTradeUtils.getInstanceId(this),
                    request.toString()
                )
            } else {
                MiddlewareProxy.request(
                    2205,
                    1236,
                    HKUSTradeUtils.getInstanceId(this),
                    request.toString(), true, false
                )
            }
        }
    }

    fun request(
        stockInfo: EQBasicStockInfo?,
        isAddRequest: Boolean,
        isDelay: Boolean,
        callback: ((StuffBaseStruct<Any>) -> Unit)
    ) {
        callBack = callback
        isLevel2 = isDelay
        if (stockInfo != null && stockInfo.isStockCodeValiable) {
            val request = StringBuilder()
            request.append("\r\nstockcode=")
            request.append(stockInfo.mStockCode)
            if (stockInfo.isMarketIdValiable) {
                request.append("\r\nmarketcode=")
                request.append(stockInfo.mMarket)
            }

            if (isDelay) {
                request.append("islevel2")
            }
            if (isAddRequest) {
                MiddlewareProxy.addRequestToBuffer(
                    2205,
                    1236,
                    HKUSTradeUtils.getInstanceId(this),
                    request.toString()
                )
            } else {
                MiddlewareProxy.request(
                    2205,
                    1236,
                    HKUSTradeUtils.getInstanceId(this),
                    request.toString(), true, false
                )
            }
        }
    }

    /**
     * Two-argument form: isLevel2 is always reset to false, and the request is always sent
     * directly, never buffered.
     */
    fun request(stockInfo: EQBasicStockInfo?, callback: ((StuffBaseStruct<Any>) -> Unit)) {
        callBack = callback
        isLevel2 = false
        if (stockInfo != null && stockInfo.isStockCodeValiable) {
            val request = StringBuilder()
            request.append("\r\nstockcode=")
            request.append(stockInfo.mStockCode)
            if (stockInfo.isMarketIdValiable) {
                request.append("\r\nmarketcode=")
                request.append(stockInfo.mMarket)
            }
            MiddlewareProxy.request(
                2205,
                1236,
                HKUSTradeUtils.getInstanceId(this),
                request.toString(), true, false
            )
        }
    }

    /**
     * Removal from QueueManagement happens before the callback runs, and it happens even when
     * callBack is null.
     */
    override fun receive(struct: StuffBaseStruct<Any>) {
        QueueManagement.remove(this)
        callBack?.let { it(struct) }
    }

    /**
     * Empty: requests go out only through the overloads above.
     */
    override fun request() {
    }
}
