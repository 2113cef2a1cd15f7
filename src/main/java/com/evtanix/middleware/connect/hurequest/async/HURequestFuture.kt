/*
 * Holds the outcome of one asynchronous request and lets a non-UI thread block for it.
 * registerHURequest builds a callback that stores the response and lowers the pending count, then
 * registers it with CallBackQueueManager. HURequestExecutor raises that count. get polls the
 * executor's shared monitor until the count is back to zero or the timeout budget is used up. It
 * then unregisters the callback and returns whatever result arrived, or null.
 */
package com.evtanix.middleware.connect.hurequest.async

import com.evtanix.middleware.connect.hurequest.CallBackQueueManager
import com.evtanix.middleware.connect.hurequest.HURequest
import com.evtanix.exception.QueueFullException
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.util.AppUtil
import com.integralblue.httpresponsecache.compat.java.io.IOException

/**
 * 异步请求的返回值，进行同步，异步处理。异步：通过设置回调。同步，通过get获取数据
 */
class HURequestFuture<T> {

    /**
     * Zero means no callback is pending. Both changes are synchronized on this future.
     */
    @Volatile
    var count: Int = 0
    @Volatile
    var result : StuffBaseStruct<T>? = null
    /**
     * Counts 100 ms waits. It is never reset, so once a get() reaches 50, later get() calls return
     * without waiting.
     */
    var timeOut : Int = 0

    @Synchronized
    fun incrementCount() {
        count ++
    }

    @Synchronized
    fun decrementCount() {
        count --
    }

    lateinit var mCallback : HUAsyncCallback<T>

    /**
     * 通过调用registerHURequest进行注册回调
     */
    @Throws(QueueFullException::class)
    fun registerHURequest(request: HURequest) {
        mCallback = object : HUAsyncCallback<T> {
            // A failure only lowers the count, so result stays null and get() returns null.
            override fun onFailure() {
                decrementCount()
            }

            override fun onResponse(struct: StuffBaseStruct<T>) {
                result = struct
                decrementCount()
            }

        }
        // Registration may throw QueueFullException, leaving mCallback set but not queued.
        CallBackQueueManager.mInstance.register(mCallback, request)
    }

    @Throws(InterruptedException::class)
    fun get(): StuffBaseStruct<T>? {
        synchronized(HURequestExecutor.instance.monitor) {
            if (AppUtil.isRunOnUIThread()) {
                throw RuntimeException("HURequestFuture 禁止在UI线程使用")
            }
            println("Thread -> thread ${Thread.currentThread().name},thread id = ${Thread.currentThread().id} , count = $count , 目前总求次数 ${HURequestExecutor.instance.requestNum.get()}")
            //轮询等待回调，最多等待 50 次
            while (count != 0 && timeOut < 50) {
                HURequestExecutor.instance.monitor.wait(100)
                timeOut ++
            }
            println("Thread -> timeOut = $timeOut")
            try {
                // The IOException is caught right below, so a missing response makes get() return
                // null instead of throwing.
                if (result == null) {
                    throw IOException("HURequestFuture no response")
                }
            } catch (e : Exception) {
                //空值判断，异常捕获
            } finally {
                //确保移除回调，清除资源
                 CallBackQueueManager.mInstance.remove(mCallback)
            }
            // Returned after the finally block has removed the callback, so a late response can no
            // longer reach this future.
            return result
        }
    }
}
