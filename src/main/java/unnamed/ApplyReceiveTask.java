/*
 * Carries a confirm-apply reply onto the thread of the handler that ConfirmApplyCallback posts it
 * to, and hands it to handleConfirmResult there.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;

class ApplyReceiveTask implements Runnable {
  final ApplyStockPresenter.ConfirmApplyCallback callback;
  final StuffBaseStruct message;

  ApplyReceiveTask(ApplyStockPresenter.ConfirmApplyCallback callback, StuffBaseStruct message) {
      this.callback = callback;
      this.message = message;
  }

  @Override
  public void run() {
      callback.handleConfirmResult(message);
  }
}
