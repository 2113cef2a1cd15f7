/*
 * Keeps one lazily created, synchronized instance that owns a dedicated handler thread, whose
 * looper it exposes, and a cached thread pool that run hands runnables to.
 */
package com.evtanix.android.optimize.anr.anrwatchdog

import android.os.HandlerThread
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ThreadManager {

    lateinit var ANR_WATCHDOG_LOOPER: Looper
    lateinit var mExecutor: ExecutorService

    companion object {

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ThreadManager()
        }
    }

    fun run(runnable: Runnable) {
        mExecutor.execute(runnable)
    }

    /**
     * Both lateinit fields are assigned here during construction, so they are set before instance
     * returns.
     */
    init {
        val anrThread = HandlerThread("ANR_WATCHDOG")
        anrThread.start()
        ANR_WATCHDOG_LOOPER = anrThread.looper
        mExecutor = Executors.newCachedThreadPool()
    }
}
