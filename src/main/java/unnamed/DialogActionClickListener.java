/*
 * Click handler for a dialog button whose action code decides the effect: action 0 submits the
 * order and any other code does nothing, and afterwards a non-null dialog is dismissed whatever
 * the action was.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

public class DialogActionClickListener implements View.OnClickListener {
   final Transaction transaction;
   final int action;
   final Dialog dialog;

   public DialogActionClickListener(Transaction transaction, int action, Dialog dialog) {
      this.transaction = transaction;
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      switch(this.action) {
         case 0:
            Transaction.submitOrder(this.transaction);
            break;
         default:
            break;
      }

      if (this.dialog != null) {
         this.dialog.dismiss();
      }
   }
}
