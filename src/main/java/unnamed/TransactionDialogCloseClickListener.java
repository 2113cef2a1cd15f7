/*
 * Click handler that closes the dialog it was built with. Nothing happens for a null dialog, and
 * the transaction plays no part in the click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class TransactionDialogCloseClickListener implements View.OnClickListener {
  final UsTransaction transaction;
  final Dialog dialog;

  public TransactionDialogCloseClickListener(UsTransaction transaction, Dialog dialog) {
    this.transaction = transaction;
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
