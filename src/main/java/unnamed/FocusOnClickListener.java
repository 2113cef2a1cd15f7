/*
 * Dialog button handler that moves input focus back to a form field chosen by an action code, then
 * closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

public class FocusOnClickListener implements View.OnClickListener {
   final Transaction transaction;
   final int action;
   final Dialog dialog;

   public FocusOnClickListener(Transaction transaction, int action, Dialog dialog) {
      this.transaction = transaction;
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      // Action 1 targets the price input and 2 the quantity input; clearFocus runs first so the
      // focused view gives up focus before the new request, and any other code only dismisses.
      switch(this.action) {
         case 1:
            this.transaction.clearFocus();
            Transaction.getPriceInput(this.transaction).requestFocus();
            break;
         case 2:
            this.transaction.clearFocus();
            Transaction.getQuantityInput(this.transaction).requestFocus();
            break;
         default:
            break;
      }

      if (this.dialog != null) {
         this.dialog.dismiss();
      }
   }
}
