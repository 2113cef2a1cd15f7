/*
 * Click handler for a cancel control that dismisses the given dialog and does nothing else; with a
 * null dialog the click has no effect.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class TransactionCancelClickListener implements View.OnClickListener {
  final UsTransaction transaction;
  final Dialog dialog;

  public TransactionCancelClickListener(UsTransaction transaction, Dialog dialog) {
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
