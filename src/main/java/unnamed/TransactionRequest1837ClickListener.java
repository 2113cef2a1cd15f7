/*
 * Click handler that sends a middleware request with the fixed values 2633 and 1837, the
 * transaction's instance id and an empty string, then dismisses the dialog if one was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;
import com.evtanix.middleware.MiddlewareProxy;

public class TransactionRequest1837ClickListener implements View.OnClickListener {
  final UsTransaction transaction;
  final Dialog dialog;

  public TransactionRequest1837ClickListener(UsTransaction transaction, Dialog dialog) {
    this.transaction = transaction;
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    MiddlewareProxy.request(2633, 1837, UsTransaction.getInstanceId(transaction), "");
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
