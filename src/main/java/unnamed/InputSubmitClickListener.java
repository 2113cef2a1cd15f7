/*
 * Submits the amount typed on the RzrqGhrqfy page. It builds a newline-separated control string
 * whose value is the input text, sends it with the page's instance id through
 * MiddlewareProxy.request, then dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqGhrqfy;
import com.evtanix.middleware.MiddlewareProxy;

public class InputSubmitClickListener implements View.OnClickListener {
   final RzrqGhrqfy ghrqfy;
   final AlertDialog alertDialog;

   public InputSubmitClickListener(RzrqGhrqfy rzrqGhrqfy, AlertDialog alertDialog) {
      this.ghrqfy = rzrqGhrqfy;
      this.alertDialog = alertDialog;
   }

   @Override
   public void onClick(View view) {
      // Nothing is sent unless a dialog was supplied.
      if (alertDialog != null) {
         MiddlewareProxy.request(2685, 20748, RzrqGhrqfy.fetchInstanceId(ghrqfy), "reqctrl=5113\nctrlcount=1\nctrlid_0=3033\nctrlvalue_0=" + RzrqGhrqfy.getAmountInput(ghrqfy).getText().toString());
         alertDialog.dismiss();
      }
   }
}
