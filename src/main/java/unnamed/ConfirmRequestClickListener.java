/*
 * On click, sends middleware request 2617/1835 with this transaction's instance id and an empty
 * string, then dismisses the dialog if one was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;
import com.evtanix.middleware.MiddlewareProxy;

public class ConfirmRequestClickListener implements View.OnClickListener {
   final Transaction transaction;
   final Dialog dialog;

   public ConfirmRequestClickListener(Transaction transaction, Dialog dialog) {
      this.transaction = transaction;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      // The request is sent before the dismiss, so it still goes out when the dialog is null.
      MiddlewareProxy.request(2617, 1835, Transaction.getInstanceIdOf(this.transaction), "");
      if (this.dialog != null) {
         this.dialog.dismiss();
      }
   }
}
