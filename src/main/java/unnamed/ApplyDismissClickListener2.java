/*
 * Click handler for a dialog's cancel button. It only dismisses the dialog, when one was given,
 * and never changes the RzrqHyzqApply page it holds.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApply;

public class ApplyDismissClickListener2 implements View.OnClickListener {
   final RzrqHyzqApply apply;
   final Dialog dialog;

   public ApplyDismissClickListener2(RzrqHyzqApply rzrqHyzqApply, Dialog dialog) {
      this.apply = rzrqHyzqApply;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
