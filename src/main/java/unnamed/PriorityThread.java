package unnamed;

import java.util.concurrent.ThreadFactory;

public class PriorityThread extends Thread {
    final ThreadFactory factory;

    public PriorityThread(ThreadFactory threadFactory, Runnable runnable, String name) {
        super(runnable, name);
        this.factory = threadFactory;
    }

    @Override
    public void run() {
        // background priority
        android.os.Process.setThreadPriority(10);
        // Priority is set inside run so that it applies to the new thread and not to its creator.
        super.run();
    }
}
