/*
 * Click handler that closes the given dialog, or does nothing when the dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

public class SafeDialogDismissListener implements View.OnClickListener {
   final Transaction transaction;
   final Dialog dialog;

   public SafeDialogDismissListener(Transaction transaction, Dialog dialog) {
      this.transaction = transaction;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      if (this.dialog != null) {
         this.dialog.dismiss();
      }
   }
}
