/*
 * Sends a request's work to the shared DefaultPoolExecutor and returns a HURequestFuture whose
 * callback is already registered for that request. The future's pending count goes up before the
 * runnable is queued. If the callback fires first, its decrement cannot leave the count at -1 and
 * force get() to wait out its full timeout. The single instance also holds a total request counter
 * and the monitor that HURequestFuture.get waits on.
 */
package com.evtanix.middleware.connect.hurequest.async

import com.evtanix.middleware.connect.hurequest.HURequest
import com.evtanix.exception.QueueFullException
import com.evtanix.middleware.connect.hurequest.thread.DefaultPoolExecutor
import java.util.concurrent.atomic.AtomicInteger

/**
 * 请求的执行者，与异步提交搭配使用
 */
class HURequestExecutor private constructor() {

    companion object {
        val instance : HURequestExecutor by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HURequestExecutor()
        }
    }

    /**
     * Incremented once per successful execute and never decremented here. get() only reads it for
     * its log line.
     */
    var requestNum = AtomicInteger(0)

    /**
     * Shared by every future. get() holds this lock and calls wait(100) on it, which releases the
     * lock between polls.
     */
    lateinit var monitor : Object

    init {
        monitor = Object()
    }

    /**
     * 用方法是：先获取future对象，然后在需要的时候调用 get() 方法，获取数据
     */
    @Throws(QueueFullException::class)
    fun <T>execute(request: HURequest, runnable : Runnable) : HURequestFuture<T> {
        // If registerHURequest throws QueueFullException, nothing is submitted and requestNum
        // stays unchanged.
        val future = HURequestFuture<T>()
        //future 注册回调
        future.registerHURequest(request)
        //并发数量加一
        future.incrementCount()
        //线程池执行
        DefaultPoolExecutor.instance.execute(runnable)
        //请求总数量统计
        requestNum.incrementAndGet()
        return future
    }
}
