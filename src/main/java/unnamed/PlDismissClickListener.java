/*
 * Cancel handler that dismisses the given dialog when it is non-null; the held RzrqHyzqApplyPL
 * page is never changed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;

public class PlDismissClickListener implements View.OnClickListener {
   final RzrqHyzqApplyPL applyPage;
   final Dialog dialog;

   public PlDismissClickListener(RzrqHyzqApplyPL rzrqHyzqApplyPL, Dialog dialog) {
      this.applyPage = rzrqHyzqApplyPL;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
