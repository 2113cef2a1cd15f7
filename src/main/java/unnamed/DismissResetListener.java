package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.Transaction;

/**
 * When the dialog closes, any pending release callback is dropped and the submit button becomes
 * clickable again.
 */
public class DismissResetListener implements DialogInterface.OnDismissListener {
   final Transaction transaction;

   public DismissResetListener(Transaction transaction) {
      this.transaction = transaction;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      if (Transaction.getReleaseCallback(this.transaction) != null) {
         Transaction.setReleaseCallback(this.transaction, null);
      }

      Transaction.getSubmitButton(this.transaction).setClickable(true);
      HexinCBASUtil.logFrameEvent(2604, 1);
   }
}
