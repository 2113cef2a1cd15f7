/*
 * Creates calls for requests: createCall wraps each HURequest in a new HUSocketCall. The builder
 * collects a server manager, a converter and a callback executor into a separately configured
 * instance.
 */
package com.evtanix.middleware.connect.hurequest

import com.evtanix.common.net.ServerManager

class HURetrofit private constructor(var serverManager: ServerManager?, var converter: Converter?, var callbackExecutor: Executor?) {

    companion object {
        /**
         * Created once, under a lock, on first access; this shared instance has all three settings
         * null.
         */
        val instance: HURetrofit by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HURetrofit(null, null, null)
        }
    }

    /**
     * The returned call depends only on the request, and each invocation makes a new HUSocketCall.
     */
    fun createCall(request: HURequest): Call<Any?> {
        return HUSocketCall(request)
    }

    class Builder {
        private var serverManager : ServerManager? = null
        private var converter: Converter? = null
        private var callbackExecutor: Executor? = null


        fun serverManager(serverManager: ServerManager) : Builder{
            this.serverManager = serverManager
            return this
        }

        fun converter(converter: Converter): Builder {
            this.converter = converter
            return this
        }

        fun callbackExecutor(callbackExecutor: Executor):Builder {
            this.callbackExecutor = callbackExecutor
            return this
        }

        fun build() : HURetrofit{
            return HURetrofit(serverManager, converter, callbackExecutor)
        }
    }
}
