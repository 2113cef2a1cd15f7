/*
 * Provides one shared, lazily built thread pool for request work, with a bounded queue of 64
 * tasks. A task that neither a thread nor the queue can take is only logged, so it is dropped.
 * After each task, afterExecute pulls any failure out of the task's Future and logs it as a
 * warning.
 */
package com.evtanix.middleware.connect.hurequest.thread

import com.evtanix.util.Log

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class DefaultPoolExecutor private constructor(
    corePoolSize: Int, maximumPoolSize: Int, keepAliveTime: Long, unit: TimeUnit, workQueue: BlockingQueue<Runnable?>,
    threadFactory: ThreadFactory,
    handler: RejectedExecutionHandler
) : ThreadPoolExecutor(
    corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
    threadFactory, handler
) {

    /**
     * 在完成给定Runnable的执行时调用的方法。
     * 此方法由执行任务的线程调用。
     * 如果非null，则Throwable是导致执行突然终止的未捕获异常。
     * 具体可见包java.util.concurrent的描述信息。
     *
     *
     * Therefore, we should gain the exception of Throwable by Future.
     * 因此，我们应该通过Future获取Throwable的异常。
     *
     * @param r 要执行的Runnable
     * @param t  throw exception
     */
    override fun afterExecute(r: Runnable?, t: Throwable?) {
        super.afterExecute(r, t)
        var exv: Throwable? = null
        // A task given through submit is wrapped in a Future that captures its exception, so t
        // arrives null; get() on the finished Future rethrows that stored failure.
        if (t == null && r is Future<*>) {
            try {
                (r as Future<*>).get()
            } catch (ce: CancellationException) {
                exv = ce.cause
            } catch (ee: ExecutionException) {
                exv = ee.cause
            } catch (ie: InterruptedException) {
                // This restores the interrupt flag; exv stays null, so nothing is logged.
                Thread.currentThread().interrupt()
            }

        }
        if (null != exv) {
            val thread = Thread.currentThread()
            Log.w(
                "HURequest", "Running task appeared exception! Thread ["
                        + thread.name + "], because [" + exv!!.message + "]"
            )
        }
    }

    companion object {
        private const val SURPLUS_THREAD_LIFE = 30L
        /**
         * Example: with 4 processors, core and maximum are both 5 threads, so the 30-second
         * keep-alive covers no extra threads.
         */
        private val CUP_COUNT = Runtime.getRuntime().availableProcessors()

        /**
         * 初始化线程池个数
         */
        internal val INIT_THREAD_COUNT = CUP_COUNT + 1

        /**
         * 最大线程池个数
         */
        internal val MAX_THREAD_COUNT = INIT_THREAD_COUNT


        /**
         * 默认池执行器。
         */
        private val mInstance: DefaultPoolExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // The pool is built on first access to instance, under a lock, so concurrent first
            // callers share one pool.
            DefaultPoolExecutor(
                DefaultPoolExecutor.INIT_THREAD_COUNT, DefaultPoolExecutor.MAX_THREAD_COUNT, SURPLUS_THREAD_LIFE,
                TimeUnit.SECONDS, ArrayBlockingQueue(64), DefaultThreadFactory(),
                object : RejectedExecutionHandler {
                    // This runs when every thread is busy and all 64 queue slots are full; the
                    // task is neither run nor thrown back to the caller.
                    override fun rejectedExecution(runnable: Runnable?, executor: ThreadPoolExecutor?) {
                        Log.e("HURequest", "Task rejected,too many task!")
                    }
                }
            )
        }


        val instance: DefaultPoolExecutor
            get() = mInstance
    }

}
