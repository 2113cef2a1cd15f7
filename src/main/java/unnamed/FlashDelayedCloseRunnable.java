package unnamed;

/**
 * When run, closes the tip dialog. The caller decides when and where it is posted.
 */
class FlashDelayedCloseRunnable implements Runnable {
    final FlashOrderManager manager;

    FlashDelayedCloseRunnable(FlashOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.dismissDialog(manager.tipDialog);
    }
}
