/*
 * When a dialog opened with a request code closes, records dismiss operation 2682 with code 2,
 * then resumes or stops real-time data for the stock view. It may also uncheck shouldBePreserved,
 * depending on a function setting.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.Transaction;
import com.evtanix.middleware.MiddlewareProxy;

public class RefreshOnDismissListener implements DialogInterface.OnDismissListener {
   final Transaction transaction;
   final int requestCode;

   public RefreshOnDismissListener(Transaction transaction, int requestCode) {
      this.transaction = transaction;
      this.requestCode = requestCode;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      HexinCBASUtil.saveDialogDismissOperation(2682, 2);
      // Codes 3006 and 3004 put the stock view's request back in the real-data buffer and refresh
      // the chicang list if present. Every other code stops real-time data.
      if (this.requestCode == 3006 || this.requestCode == 3004) {
         // The stock view is not null-checked here, unlike the chicang list, so it must exist when
         // the dialog closes.
         Transaction.getStockView(this.transaction).addRequestToRealdataBuff();
         if (Transaction.getChicangList(this.transaction) != null) {
            Transaction.getChicangList(this.transaction).requestByRefresh();
         }
      } else {
         Transaction.getStockView(this.transaction).requestStopRealTimeData();
      }

      // shouldBePreserved is unchecked only when the ptwt_shijia_suc_clear setting reads exactly
      // 10000; the default 0 and any other value leave it unchanged.
      if (MiddlewareProxy.getFunctionManager().getFunctionValue("ptwt_shijia_suc_clear", 0) == 10000) {
         this.transaction.shouldBePreserved.setChecked(false);
      }
   }
}
