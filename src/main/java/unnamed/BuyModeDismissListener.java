package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.Transaction;

public class BuyModeDismissListener implements DialogInterface.OnDismissListener {
   final Transaction transaction;

   public BuyModeDismissListener(Transaction transaction) {
      this.transaction = transaction;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      // Logs the frame event with the current frame id each time the dialog closes.
      HexinCBASUtil.logFrameEvent(Transaction.getFrameId(), 0);
   }
}
