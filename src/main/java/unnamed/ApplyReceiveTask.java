package unnamed;

/**
 * Posted by ConfirmApplyCallback so the result is handled on the handler's main looper.
 */
class ApplyReceiveTask implements Runnable {
  final ApplyStockPresenter.ConfirmApplyCallback callback;
  final DataMessage message;

  ApplyReceiveTask(ApplyStockPresenter.ConfirmApplyCallback callback, DataMessage message) {
      this.callback = callback;
      this.message = message;
  }

  @Override
  public void run() {
      callback.handleConfirmResult(message);
  }
}
