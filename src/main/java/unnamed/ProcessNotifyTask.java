package unnamed;

/**
 * Runnable that refreshes the manager's process view rows and passes it the captured flag when
 * it runs.
 */
class ProcessNotifyTask implements Runnable {
    final OneKeyApplyManager manager;
    final boolean notify;

    ProcessNotifyTask(OneKeyApplyManager manager, boolean notify) {
        this.manager = manager;
        this.notify = notify;
    }

    @Override
    public void run() {
        // The view's rows are copies, so they are refreshed with the statuses set since.
        manager.processView.setApplyStockList(manager.toEntityList());
        manager.processView.notifyProcess(notify);
    }
}
