/*
 * Dialog button listener that closes its dialog and then sends a back action through the
 * middleware, so one click both clears the dialog and leaves the RzrqHTComfirm page.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqHTComfirm;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqHtConfirmBackClickListener implements DialogInterface.OnClickListener {
   final RzrqHTComfirm comfirm;

   public RzrqHtConfirmBackClickListener(RzrqHTComfirm rzrqHTComfirm) {
      this.comfirm = rzrqHTComfirm;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int n) {
      dialogInterface.dismiss();
      MiddlewareProxy.executorAction(new EQBackAction(0));
   }
}
