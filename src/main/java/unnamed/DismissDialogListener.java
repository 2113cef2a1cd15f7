/*
 * Dialog button handler that dismisses the dialog it is called for, no matter which button was
 * pressed. The AlarmRequest is kept as a field only.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningAddCondition;

public class DismissDialogListener implements DialogInterface.OnClickListener {
   final PrewraningAddCondition.AlarmRequest owner;
   public DismissDialogListener(PrewraningAddCondition.AlarmRequest request) {
      owner = request;
   }
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
