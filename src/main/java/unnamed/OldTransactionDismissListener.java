/*
 * When a dialog of the older transaction screen closes, makes its submit button clickable again,
 * skipping this when the button field is null.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.TransactionOld;

public class OldTransactionDismissListener implements DialogInterface.OnDismissListener {
   final TransactionOld transaction;

   public OldTransactionDismissListener(TransactionOld transaction) {
      this.transaction = transaction;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      if (this.transaction.submitButton != null) {
         this.transaction.submitButton.setClickable(true);
      }
   }
}
