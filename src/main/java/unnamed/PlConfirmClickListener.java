/*
 * Confirm handler for a dialog on the RzrqHyzqApplyPL page. It dismisses the dialog and, when the
 * constructor flag was set, then marks the page as refreshing. The dialog is not null-checked, so
 * it must be supplied.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;

public class PlConfirmClickListener implements View.OnClickListener {
   final RzrqHyzqApplyPL applyPage;
   final Dialog dialog;
   final boolean refreshAfterDismiss;

   public PlConfirmClickListener(RzrqHyzqApplyPL rzrqHyzqApplyPL, Dialog dialog, boolean flag) {
      this.applyPage = rzrqHyzqApplyPL;
      this.dialog = dialog;
      this.refreshAfterDismiss = flag;
   }

   @Override
   public void onClick(View view) {
      dialog.dismiss();
      if (refreshAfterDismiss) {
         RzrqHyzqApplyPL.setRefreshing(applyPage, true);
      }
   }
}
