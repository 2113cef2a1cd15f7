package unnamed;

/**
 * Sends the capital manager's stock-list request again after an empty or unreadable reply; it
 * runs on the thread pool that scheduleRetry schedules it on. Without a listener nothing is sent.
 */
public class RetryTask implements Runnable {
    final TradeCapitalManager manager;

    public RetryTask(TradeCapitalManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.listener != null) {
            manager.listener.requestHangqing(manager.buildStockListString());
        }
    }
}
