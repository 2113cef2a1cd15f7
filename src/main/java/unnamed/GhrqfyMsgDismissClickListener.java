/*
 * Closes the dialog given with the RzrqGhrqfy page on click; with a null dialog the click does
 * nothing, and the page is not touched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqGhrqfy;

public class GhrqfyMsgDismissClickListener implements View.OnClickListener {
   final RzrqGhrqfy ghrqfy;
   final Dialog dialog;

   public GhrqfyMsgDismissClickListener(RzrqGhrqfy rzrqGhrqfy, Dialog dialog) {
      this.ghrqfy = rzrqGhrqfy;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
