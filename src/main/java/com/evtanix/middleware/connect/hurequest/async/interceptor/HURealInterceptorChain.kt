/*
 * Walks a fixed list of interceptors one position at a time. Each proceed call builds a fresh
 * chain for the next index with the given request, then runs the interceptor at the current index
 * against it.
 */
package com.evtanix.middleware.connect.hurequest.async.interceptor

import com.evtanix.middleware.connect.hurequest.HURequest
import com.evtanix.middleware.connect.hurequest.async.HUResponseInfo

class HURealInterceptorChain(
    private val interceptors: List<HUInterceptor>,
    val request: HURequest,
    var index: Int) : HUInterceptor.Chain {
    override fun request(): HURequest {
        return request
    }

    override fun proceed(request: HURequest): HUResponseInfo {
        // Example: at index 0, interceptors[0] runs and gets a chain at index 1, so its own
        // proceed runs interceptors[1]; proceed at an index equal to the list size throws
        // IndexOutOfBoundsException.
        val next = HURealInterceptorChain(interceptors, request , index + 1)
        return interceptors[index].intercept(next)
    }

}
