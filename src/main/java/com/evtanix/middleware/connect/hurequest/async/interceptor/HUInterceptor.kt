/*
 * Defines the contract for request interceptors. Each one receives a Chain, reads its current
 * HURequest, and may pass a request onward through proceed to get back an HUResponseInfo.
 */
package com.evtanix.middleware.connect.hurequest.async.interceptor

import com.evtanix.middleware.connect.hurequest.HURequest
import com.evtanix.middleware.connect.hurequest.async.HUResponseInfo

interface  HUInterceptor {
    fun intercept(chain:Chain) : HUResponseInfo

    interface Chain {
        fun request(): HURequest
        fun proceed(request: HURequest): HUResponseInfo
    }
}
