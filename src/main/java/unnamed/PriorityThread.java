/*
 * Thread that lowers its own priority before running the wrapped runnable, and keeps a reference
 * to the factory that created it.
 */
package unnamed;

import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;

public class PriorityThread extends Thread {
    final FifoPriorityThreadPoolExecutor.a factory;

    public PriorityThread(FifoPriorityThreadPoolExecutor.a threadFactory, Runnable runnable, String name) {
        super(runnable, name);
        this.factory = threadFactory;
    }

    @Override
    public void run() {
        // background priority
        android.os.Process.setThreadPriority(10);
        super.run();
    }
}
