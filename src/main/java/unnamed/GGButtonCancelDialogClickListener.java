/*
 * Click listener that cancels the SafeDialog passed at construction whenever its view is clicked.
 * It reads nothing from the stored button.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.GGButton;

public class GGButtonCancelDialogClickListener implements View.OnClickListener {
   final SafeDialog dialog;
   final GGButton returnValue;

   public GGButtonCancelDialogClickListener(GGButton button, SafeDialog dialog) {
       this.returnValue = button;
       this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
       dialog.cancel();
   }
}
