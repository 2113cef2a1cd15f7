/*
 * Click handler that dismisses the dialog it was built with.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

public class DialogDismissOnClickListener implements View.OnClickListener {
   final Transaction transaction;
   final Dialog dialog;

   public DialogDismissOnClickListener(Transaction transaction, Dialog dialog) {
      this.transaction = transaction;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      // With a null dialog the click does nothing at all.
      if (this.dialog != null) {
         this.dialog.dismiss();
      }
   }
}
