package com.evtanix.util;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's one pool for work off the UI thread, at once or later.
 */
public class HexinThreadPool extends ScheduledThreadPoolExecutor {

    private static final int CORE_POOL_SIZE = 5;

    private static HexinThreadPool sThreadPool;

    private HexinThreadPool() {
        super(CORE_POOL_SIZE, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "HexinThreadPool-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static synchronized HexinThreadPool getThreadPool() {
        if (sThreadPool == null) {
            sThreadPool = new HexinThreadPool();
        }
        return sThreadPool;
    }

    /**
     * Cancels a task taken from the pool; a null or finished task is left as it is.
     */
    public static void cancelTaskFuture(Future<?> future, boolean mayInterruptIfRunning) {
        if (future != null && !future.isDone()) {
            future.cancel(mayInterruptIfRunning);
        }
    }
}
