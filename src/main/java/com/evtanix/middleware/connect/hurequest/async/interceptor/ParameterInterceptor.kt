/*
 * Sends the chain's current request to MiddlewareProxy, then passes that same request unchanged to
 * the next link. Each intercept makes two proxy calls, first in buildParameter and then in
 * intercept itself, and both pick their overload by requestType.
 */
package com.evtanix.middleware.connect.hurequest.async.interceptor

import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.connect.hurequest.HURequest
import com.evtanix.middleware.connect.hurequest.async.HUResponseInfo

class ParameterInterceptor : HUInterceptor {

    override fun intercept(chain: HUInterceptor.Chain): HUResponseInfo {
        val request = chain.request()
        buildParameter(request)
        // A requestType of 65536 uses the overload that takes requestInBackground and
        // isAutoRequest instead of requestType; any other value sends only requestType and
        // requestText.
        return  if (request.requestType == 65536) {
            MiddlewareProxy.request(request.frameId, request.pageId,
                request.instanceId, request.requestText, request.requestInBackground, request.isAutoRequest)
            chain.proceed(request)
        } else {
            MiddlewareProxy.request(request.frameId, request.pageId,
                request.instanceId, request.requestType, request.requestText);
            chain.proceed(request)
        }
    }

    private fun buildParameter(request: HURequest) {
        if (request.requestType == 65536) {
            // This uses the same split as intercept, but this overload also gets a trailing true
            // argument.
            MiddlewareProxy.request(request.frameId, request.pageId, request.instanceId, request.requestText,
                request.requestInBackground,request.isAutoRequest, true);
        } else {
            MiddlewareProxy.request(request.frameId, request.pageId, request.instanceId, request.requestType,
                request.requestText);
        }
    }
}
