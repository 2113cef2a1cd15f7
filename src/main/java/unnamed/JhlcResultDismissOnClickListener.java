/*
 * View click handler that closes the dialog it was built with, so a button inside that dialog can
 * close it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.jhlc.JhlcAppointmentWithdrawals;

public class JhlcResultDismissOnClickListener implements View.OnClickListener {
   final JhlcAppointmentWithdrawals page;
   final Dialog dialog;

   public JhlcResultDismissOnClickListener(JhlcAppointmentWithdrawals page, Dialog dialog) {
      this.page = page;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      // Only closes the dialog; its dismiss listener does the follow-up.
      if (this.dialog != null) {
         // When the dialog is null, the click does nothing.
         this.dialog.dismiss();
      }
   }
}
