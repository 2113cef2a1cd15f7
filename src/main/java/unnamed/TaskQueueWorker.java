/*
 * Runs queued requests one at a time on the AsyncTask background thread, giving each one to its
 * TaskHandler. The ready flag gates the loop. It is cleared when an item is taken, and set again
 * when the item is skipped, when its handler throws, or when onProgressUpdate on the main thread
 * sees the handler consume a progress message. The loop waits on taskQueue and notifyQueue wakes
 * it. clearQueue empties the queue of the most recently built worker and wakes its loop so that it
 * returns.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.AsyncTask;

import java.util.Vector;

public class TaskQueueWorker extends AsyncTask<Void, Object, Void> {

    /**
     * 记录当前正在处理的任务
     */
    private QueueItem currentItem;
    /**
     * 任务队列
     */
    private Vector<QueueItem> taskQueue = new Vector<QueueItem>();
    private volatile boolean ready;
    private static TaskQueueWorker instance;

    public TaskQueueWorker() {
        instance = this;
    }

    /**
     * 执行队列中任务
     */
    @Override
    protected Void doInBackground(Void... params) {
        return runTasks(params);
    }

    protected Void runTasks(Void... voids) {
        StuffBaseStruct request;
        TaskHandler handler;
        for (; ; ) {
            synchronized (taskQueue) {
                // Sleeps while the queue is empty or the previous item is still in progress, until
                // notifyQueue wakes it.
                if ((taskQueue != null && taskQueue.isEmpty()) || !ready) {
                    try {
                        taskQueue.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Waking to an empty queue ends the background task, which is how clearQueue stops the
            // worker.
            if (taskQueue == null || taskQueue.isEmpty()) // 退出任务
                return null;
            // Cleared before the item runs, so the next item waits until progress handling or an
            // error sets it again.
            ready = false;
            currentItem = taskQueue.remove(0);
            request = currentItem.request;
            handler = currentItem.handler;
            if (handler.isCancelled()) { // 跳过此任务
                currentItem = null;
                ready = true;
            } else {
                try {
                    // The item stays current after this call until onProgressUpdate sees its
                    // handler consume a message.
                    handler.execute(request, this);
                } catch (Exception e) {
                    ready = true;
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyQueue() {
        synchronized (taskQueue) {
            taskQueue.notify();
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // With no current item, a progress update only marks the worker ready and wakes the loop
        // if work is waiting.
        if (currentItem != null) {
            TaskHandler handler = currentItem.handler;
            if (handler.handleProgress(values)) { // 处理完毕，才当作一次取出并处理任务。
                currentItem = null;
            } else {
                // When the handler did not consume the values, the item stays current and ready
                // stays false.
                return;
            }
        }
        ready = true;
        if (!taskQueue.isEmpty()) {
            notifyQueue();
        }
    }

    public interface TaskHandler {
        /**
         * 处理任务
         */
        void execute(StuffBaseStruct execTask, TaskQueueWorker worker);

        /**
         * 处理回调
         *
         * @return true 消耗掉了DataMessage消息，false未消耗DataMessage消息
         */
        boolean handleProgress(Object... values);

        /**
         * 为 true 时跳过此任务
         */
        boolean isCancelled();
    }

    /**
     * Pairs a request with the handler that executes it.
     */
    public static class QueueItem {

        private StuffBaseStruct request;
        private TaskHandler handler;

    }

    /**
     * Affects only the worker built last; after the static reference is dropped, further calls do
     * nothing until a new worker is built.
     */
    public static void clearQueue() {
        if (instance != null) {
            instance.taskQueue.removeAllElements();
            instance.notifyQueue();
        }
        instance = null;
    }
}
