/*
 * Click handler that closes its dialog and does nothing else.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

public class DialogDismissListener10 implements View.OnClickListener {
   final Transaction transaction;
   final Dialog dialog;

   public DialogDismissListener10(Transaction transaction, Dialog dialog) {
      this.transaction = transaction;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      // There is no null check here, so the dialog given to the constructor must not be null or
      // the click throws a NullPointerException.
      this.dialog.dismiss();
   }
}
