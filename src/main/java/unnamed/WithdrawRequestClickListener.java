/*
 * On click, sends middleware request 2633/1837 with this transaction's instance id and an empty
 * string, then closes the dialog if there is one; the request still goes out when the dialog is
 * null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;
import com.evtanix.middleware.MiddlewareProxy;

public class WithdrawRequestClickListener implements View.OnClickListener {
   final Transaction transaction;
   final Dialog dialog;

   public WithdrawRequestClickListener(Transaction transaction, Dialog dialog) {
      this.transaction = transaction;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      MiddlewareProxy.request(2633, 1837, Transaction.getInstanceIdOf(this.transaction), "");
      if (this.dialog != null) {
         this.dialog.dismiss();
      }
   }
}
