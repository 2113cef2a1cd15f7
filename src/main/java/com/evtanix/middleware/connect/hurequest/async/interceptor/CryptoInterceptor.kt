/*
 * Declares an interceptor that fits into the HUInterceptor chain, taking a Chain and returning an
 * HUResponseInfo.
 */
package com.evtanix.middleware.connect.hurequest.async.interceptor

import com.evtanix.middleware.connect.hurequest.async.HUResponseInfo

class CryptoInterceptor : HUInterceptor {
    override fun intercept(chain: HUInterceptor.Chain): HUResponseInfo {
        TODO("Not yet implemented")
    }
}
