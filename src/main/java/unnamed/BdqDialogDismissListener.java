/*
 * Dialog button handler that dismisses the dialog it was clicked on; the held RzrqJcBdq page is
 * not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqJcBdq;

public class BdqDialogDismissListener implements DialogInterface.OnClickListener {
   final RzrqJcBdq bdq;

   public BdqDialogDismissListener(RzrqJcBdq rzrqJcBdq) {
      this.bdq = rzrqJcBdq;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int n) {
      dialogInterface.dismiss();
   }
}
