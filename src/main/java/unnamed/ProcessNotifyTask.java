package unnamed;

/**
 * Runnable that passes the captured flag to the manager's process view when it runs.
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
        manager.processView.notifyProcess(notify);
    }
}
