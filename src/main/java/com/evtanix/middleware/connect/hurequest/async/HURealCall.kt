/*
 * Runs a request through an interceptor chain built fresh on each call: ParameterInterceptor, then
 * CryptoInterceptor, then ServerTypeInterceptor, handed to HURealInterceptorChain at index 0. One
 * shared instance is created lazily. execute triggers the chain but drops its HUResponseInfo, so
 * callers never get data back from this path.
 */
package com.evtanix.middleware.connect.hurequest.async

import com.evtanix.middleware.connect.hurequest.HURequest
import com.evtanix.middleware.connect.hurequest.async.interceptor.CryptoInterceptor
import com.evtanix.middleware.connect.hurequest.async.interceptor.HUInterceptor
import com.evtanix.middleware.connect.hurequest.async.interceptor.HURealInterceptorChain
import com.evtanix.middleware.connect.hurequest.async.interceptor.ParameterInterceptor
import com.evtanix.middleware.connect.hurequest.async.interceptor.ServerTypeInterceptor
import com.evtanix.middleware.data.StuffBaseStruct

class HURealCall {

    companion object {
        /**
         * SYNCHRONIZED lazy mode makes concurrent first accesses construct only one HURealCall.
         */
        val instance : HURealCall by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = {
                HURealCall()
            }
        )
    }

    /**
     * 执行拦截器链条，目前始终返回 null
     */
    fun <T> execute(request : HURequest) : StuffBaseStruct<T>? {
        // The chain's HUResponseInfo is ignored, so execute returns null whatever the interceptors
        // produce.
        getResponseWithInterceptorChain(request)
        return null
    }

    //执行拦截器链条
    private fun getResponseWithInterceptorChain(request : HURequest) : HUResponseInfo {
        //构建拦截器链条集合
        val interceptors = ArrayList<HUInterceptor>()
        //添加参数拦截器
        interceptors.add(ParameterInterceptor())
        //添加加解密拦截器
        interceptors.add(CryptoInterceptor())
        //添加服务器协议类型拦截器
        interceptors.add(ServerTypeInterceptor())

        //创建拦截器链条。交给拦截器链条处理
        val realChain = HURealInterceptorChain(interceptors, request, 0)
        // Index 0 makes the chain start at ParameterInterceptor. Changing the add order above
        // changes the order in which interceptors see the request.
        return realChain.proceed(request)
    }


}
