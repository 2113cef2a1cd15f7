/*
 * Submit handler that sends request 20041 from the RzrqHyzqApplyPL page with the entrust
 * parameters the page builds. It then dismisses the dialog if one was given; the request is sent
 * even when the dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;

public class PlSubmitClickListener implements View.OnClickListener {
   final RzrqHyzqApplyPL applyPage;
   final Dialog dialog;

   public PlSubmitClickListener(RzrqHyzqApplyPL rzrqHyzqApplyPL, Dialog dialog) {
      this.applyPage = rzrqHyzqApplyPL;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      applyPage.request0(20041, RzrqHyzqApplyPL.getEntrustParams(applyPage));
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
