/*
 * Click handler for a dialog's confirm button. It submits the RzrqHyzqApply page through its
 * static submit method, then dismisses the dialog if one was supplied.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApply;

public class ApplyConfirmClickListener implements View.OnClickListener {
   final RzrqHyzqApply apply;
   final Dialog dialog;

   public ApplyConfirmClickListener(RzrqHyzqApply rzrqHyzqApply, Dialog dialog) {
      this.apply = rzrqHyzqApply;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      RzrqHyzqApply.submit(apply);
      // The dialog may be null, and the submit still happens in that case.
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
