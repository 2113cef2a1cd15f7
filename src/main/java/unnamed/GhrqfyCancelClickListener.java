/*
 * Closes the alert dialog given with the RzrqGhrqfy page when clicked. A null dialog makes the
 * click do nothing, and the page itself is not touched.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqGhrqfy;

public class GhrqfyCancelClickListener implements View.OnClickListener {
   final RzrqGhrqfy ghrqfy;
   final AlertDialog alertDialog;

   public GhrqfyCancelClickListener(RzrqGhrqfy rzrqGhrqfy, AlertDialog alertDialog) {
      this.ghrqfy = rzrqGhrqfy;
      this.alertDialog = alertDialog;
   }

   @Override
   public void onClick(View view) {
      if (alertDialog != null) {
         alertDialog.dismiss();
      }
   }
}
