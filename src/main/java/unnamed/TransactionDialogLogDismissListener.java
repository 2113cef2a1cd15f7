/*
 * Dialog dismiss listener that logs an event through HexinCBASUtil, using the transaction's log id
 * read at dismiss time and a second argument of 0.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class TransactionDialogLogDismissListener implements DialogInterface.OnDismissListener {
  final UsTransaction transaction;

  public TransactionDialogLogDismissListener(final UsTransaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public void onDismiss(final DialogInterface dialogInterface) {
    HexinCBASUtil.logEvent(UsTransaction.getLogId(transaction), 0);
  }
}
