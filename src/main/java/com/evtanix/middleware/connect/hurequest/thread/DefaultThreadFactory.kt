package com.evtanix.middleware.connect.hurequest.thread

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Makes the threads of DefaultPoolExecutor: numbered, named after the HURequest pool, never
 * daemon, at normal priority.
 */
class DefaultThreadFactory : ThreadFactory {

    private val threadNumber = AtomicInteger(1)

    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, "HURequest-pool-" + threadNumber.getAndIncrement())
        thread.isDaemon = false
        thread.priority = Thread.NORM_PRIORITY
        return thread
    }
}
