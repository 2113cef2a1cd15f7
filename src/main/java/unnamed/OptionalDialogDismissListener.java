/*
 * Click handler that dismisses its dialog when one was given; with a null dialog the click does
 * nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

public class OptionalDialogDismissListener implements View.OnClickListener {
   final Transaction transaction;
   final Dialog dialog;

   public OptionalDialogDismissListener(Transaction transaction, Dialog dialog) {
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
