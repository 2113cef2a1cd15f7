/*
 * Dismisses the held dialog when the browser reports its back stack cleared, doing nothing when
 * the dialog is null or no longer showing.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.component.Browser;
import com.evtanix.android.weituo.component.Transaction;

public class BrowserDialogCloseCallback implements Browser.BackStackClearListener {
   final Transaction transaction;
   final Dialog dialog;

   public BrowserDialogCloseCallback(Transaction transaction, Dialog dialog) {
      this.transaction = transaction;
      this.dialog = dialog;
   }

   @Override
   public void onBackStackClear() {
      if (this.dialog != null && this.dialog.isShowing()) {
         this.dialog.dismiss();
      }
   }
}
