/*
 * Sends one HURequest through MiddlewareProxy in one of two ways. Asynchronously, it registers a
 * callback with CallBackQueueManager and then sends. Synchronously, it hands the send to
 * HURequestExecutor and blocks for the result. Both paths pick the proxy overload by request type:
 * 65536 passes the background and auto-request flags, and any other type passes the type itself.
 */
package com.evtanix.middleware.connect.hurequest

import com.evtanix.exception.QueueFullException
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.connect.hurequest.async.HURequestExecutor
import com.evtanix.middleware.data.StuffBaseStruct

class HUSocketCall<T>(var request: HURequest) : Call<T> {

    override fun enqueue(huCallback: HUCallback<*>) {
        try {
            // If registering throws QueueFullException, the send below is skipped and enqueue
            // returns normally.
            CallBackQueueManager.mInstance.register(huCallback, request)
            if (request.requestType == 65536) {
                MiddlewareProxy.request(request.frameId, request.pageId, request.instanceId,
                        request.requestText, request.requestInBackground, request.isAutoRequest)
            } else {
                MiddlewareProxy.request(request.frameId, request.pageId, request.instanceId,
                        request.requestType, request.requestText)
            }
        } catch (e: QueueFullException) {

        }
    }

    override fun execute(): StuffBaseStruct<T>? {
        // The runnable only performs the send; the executor decides when it runs and supplies the
        // task whose result is read below.
        val task = HURequestExecutor.instance.execute<T>(request, Runnable {
            if (request.requestType == 65536) {
                MiddlewareProxy.request(request.frameId, request.pageId, request.instanceId,
                        request.requestText, request.requestInBackground, request.isAutoRequest)
            } else {
                MiddlewareProxy.request(request.frameId, request.pageId, request.instanceId,
                        request.requestType, request.requestText)
            }
        })

        // Waits here until the executor's task produces a result; null when none came (timeout,
        // failure or a task the pool rejected).
        val response = task.get()
        // Unchecked cast to the caller's type; a null result stays null.
        return response as StuffBaseStruct<T>?
    }

    val TAG = "HUSocketCall"
}
