package unnamed;

/**
 * When run, closes the side dialog. The caller decides when and where it is posted.
 */
class FlashDelayedCloseRunnable implements Runnable {
    final TradeDialogManager manager;

    FlashDelayedCloseRunnable(TradeDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.dismissDialog(manager.sideDialog);
    }
}
