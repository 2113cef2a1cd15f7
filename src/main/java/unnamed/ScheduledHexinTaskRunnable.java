package unnamed;

import com.evtanix.plat.android.Hexin;

/**
 * Runnable that schedules a task through the task scheduler singleton.
 */
public class ScheduledHexinTaskRunnable implements Runnable {

    final Hexin hexin;
    final PlatformResult task;

    public ScheduledHexinTaskRunnable(Hexin hexin, PlatformResult task) {
        this.hexin = hexin;
        this.task = task;
    }

    @Override
    public void run() {
        // The result code is narrowed to int and read when the runnable runs, not when it is
        // built.
        TaskScheduler.getInstance().schedule(hexin, (int) task.getResultCode(), 1000);
    }
}
